/*
 * Part of the web API replacement (see ApiServer): booking places, departure dates and prices, orders, contracts, payment data, route reviews.
 */
package server;

class OrderApi
{
	static void register(final ApiServer s)
	{
	}
}
