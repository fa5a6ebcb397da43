/*
 * Realm model that shows its three strings through ParameterModel: text is nickname, type is alias
 * and value is phone, and each getter reads the field its matching setter writes.
 */
package app.access.model;

import app.actiondata.ParameterModel;
import io.realm.RealmObject;

public class Contact extends RealmObject implements ParameterModel {
    public String nickname;
    public String alias;
    public String phone;

    @Override public void setText(String value) { nickname = value; }
    @Override public void setType(String value) { alias = value; }
    @Override public String getType() { return alias; }
    /**
     * No id is stored in this model, so every instance returns null here.
     */
    @Override public String getId() { return null; }
    @Override public String getValue() { return phone; }
    @Override public String getText() { return nickname; }
    @Override public void setValue(String value) { phone = value; }
}
