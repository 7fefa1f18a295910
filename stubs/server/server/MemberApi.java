/*
 * Part of the web API replacement (see ApiServer): login, registration by phone and e-mail, activation codes, password recovery.
 */
package server;

class MemberApi
{
	static void register(final ApiServer s)
	{
	}
}
