/*
 * Stand-in for China Mobile's billing: the authorisation state that AuthChecker and AuthDispatcher
 * share. There is no billing service here, so it holds nothing.
 */
package mm.sms.purchasesdk.auth;

public class AuthManager {
}
