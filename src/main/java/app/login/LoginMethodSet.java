/*
 * Holds a sorted set that starts filled with every LoginMethod.
 */
package app.login;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class LoginMethodSet {

    public Set<LoginMethod> loginMethods;

    public LoginMethodSet() {
        // A TreeSet sorts enum constants by declaration order.
        this.loginMethods = new TreeSet<>();
        Collections.addAll(this.loginMethods, LoginMethod.values());
    }
}
