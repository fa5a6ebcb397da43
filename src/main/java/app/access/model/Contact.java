package app.access.model;

import app.actiondata.c0;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Only proxy instances can be constructed. The constructor's cast is unconditional, so a plain
 * instance throws ClassCastException.
 */
public class Contact extends RealmObject implements c0 {
    public String nickname;
    public String alias;
    public String phone;

    public Contact() {
        // injects the Realm object context into the proxy
        ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    @Override public void F(String value) { nickname = value; }
    @Override public void G(String value) { alias = value; }
    @Override public String t1() { return alias; }
    @Override public String d() { return null; }
    @Override public String r1() { return phone; }
    @Override public String G0() { return nickname; }
    @Override public void x(String value) { phone = value; }
}
