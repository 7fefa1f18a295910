/*
 * Part of the web API replacement (see ApiServer): route details, reviews and questions, favourites.
 */
package server;

class RouteDetailApi
{
	static void register(final ApiServer s)
	{
	}
}
