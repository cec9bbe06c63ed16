/*
 * A marker interface, implemented by IdentityServiceProxy.
 */
package identity;

public interface IdentityService {
}
