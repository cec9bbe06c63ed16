/*
 * Has no members; ResultCallback's constructors accept one and do not keep it.
 */
package auth;

public final class AuthApiClient {
}
