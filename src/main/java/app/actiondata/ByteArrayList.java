/*
 * Adapts a native list of binary values to the generic managed list, where each byte[] is read,
 * appended, replaced or inserted by index. Each of those operations goes through an OsList call on
 * the handle held in osList. validateValue is the check on incoming values, and allowsNull reports
 * that nulls are not allowed.
 */
package app.actiondata;

import io.realm.internal.OsList;

import java.util.Locale;

public final class ByteArrayList extends ManagedList<byte[]> {
    public ByteArrayList(BaseRealm realm, OsList osList, Class<byte[]> clazz) {
        super(realm, osList, clazz);
    }
    @Override
    public boolean allowsNull() {
        return false;
    }
    @Override
    public void validateValue(Object value) {
        // A null value returns here without error. Only a non-null value that is not a byte[]
        // throws, and the message names its runtime class.
        if (value == null) {
            return;
        }
        if (!(value instanceof byte[])) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    "byte[]", value.getClass().getName()));
        }
    }
    @Override
    public Object getValue(int index) {
        return (byte[]) osList.a(index);
    }
    @Override
    public void addValue(Object value) {
        byte[] item = (byte[]) value;
        OsList.nativeAddBinary(osList.a,item);
    }
    @Override
    public void setValue(int index, Object value) {
        byte[] item = (byte[]) value;
        OsList.nativeSetBinary(osList.a, index,item);
    }
    @Override
    public void insertValue(int index, Object value) {
        byte[] item = (byte[]) value;
        OsList.nativeInsertBinary(osList.a, index, item);
    }
}
