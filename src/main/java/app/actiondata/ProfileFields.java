/*
 * Declares paired accessors for a profile record. It has sixteen string getters, fifteen string
 * setters, four boolean flags with getters and setters, and a Permission list held in a RealmList.
 * Implementers supply the storage and the interface fixes only the contract, so getText16 and
 * getItems have no matching setter.
 */
package app.actiondata;

import app.access.model.Permission;
import io.realm.RealmList;

public interface ProfileFields {
    void setText1(String value);
    boolean isFlag1();
    String getText1();
    void setText2(String value);
    String getText2();
    String getText3();
    void setText3(String value);
    String getText4();
    boolean isFlag2();
    RealmList<Permission> getItems();
    String getText5();
    void setText4(String value);
    void setText5(String value);
    void setFlag1(boolean value);
    boolean isFlag3();
    String getText6();
    void setFlag2(boolean value);
    String getText7();
    void setText6(String value);
    void setText7(String value);
    String getText8();
    void setText8(String value);
    String getText9();
    String getText10();
    void setText9(String value);
    void setText10(String value);
    void setText11(String value);
    void setFlag3(boolean value);
    String getText11();
    void setText12(String value);
    String getText12();
    String getText13();
    String getText14();
    boolean isFlag4();
    void setText13(String value);
    void setText14(String value);
    String getText15();
    void setFlag4(boolean value);
    String getText16();
    void setText15(String value);
}
