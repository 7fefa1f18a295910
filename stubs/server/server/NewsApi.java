/*
 * Part of the web API replacement (see ApiServer): article categories, articles, recommended articles, article comments, linked routes.
 */
package server;

class NewsApi
{
	static void register(final ApiServer s)
	{
	}
}
