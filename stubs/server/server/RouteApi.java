/*
 * Part of the web API replacement (see ApiServer): route lists with their filters and sorts, destinations.
 */
package server;

class RouteApi
{
	static void register(final ApiServer s)
	{
	}
}
