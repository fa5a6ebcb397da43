/*
 * Provides static helpers for a field-tagged parcel format, plus a per-thread reusable Rect and a
 * null-or-empty text check. Each field starts with a header int whose low 16 bits hold the field
 * id and whose high 16 bits hold the data size, or are all ones with the size in a following int.
 * Writers either write a small fixed-size header directly or reserve a size slot with writeHeader,
 * write the body, and then patch the slot with finishObjectHeader. The object readers take the
 * header, get the size through readSize, decode the body and then set the position to the recorded
 * end.
 */
package app.compat.util;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for rect reuse, text checks and reading and writing
 * field-tagged parcel data.
 */
public class ParcelUtil
{

    /**
     * Per-thread cached rect
     */
    public static ThreadLocal<Rect> rectCache = null;

    /**
     * Get the thread-local rect.
     * @return the local rect
     */
    public static Rect obtainEmptyRect(){
        // Returns the same Rect on every call from one thread, reset to all zero, so a caller must
        // be done with it before the next call on that thread; the ThreadLocal itself is created
        // on first use.
        Rect r;
        if(rectCache == null){
            rectCache = new ThreadLocal<>();
        }
        if((r = rectCache.get()) == null)
            rectCache.set(r = new Rect());

        r.setEmpty();
        return r;
    }

    /**
     * Null and length checker
     * @param seq the CharSequence to check
     * @return true if null or length zero
     */
    public static boolean isNullOrEmpty(CharSequence seq){
        return seq == null || seq.length() == 0;
    }

    /**
     * Returns the absolute position where an object's data ends and leaves the parcel at the start
     * of that data; for example a data start of 8 with size 40 gives 48, which must not pass
     * dataSize.
     */
    public static int readObjectEnd(Parcel parcel) {
        int idAndSize = parcel.readInt();
        int size = readSize(parcel, idAndSize);
        int start = parcel.dataPosition();
        // 20293 marks an object header
        if ((idAndSize & 0xFFFF) != 20293) {
            String hexIdAndSize = Integer.toHexString(idAndSize);
            throw new ParcelParseException(
                                    hexIdAndSize.length() != 0 ? "Expected object header. Got 0x".concat(hexIdAndSize) : new String("Expected object header. Got 0x"), parcel);
        } else {
            int end = start + size;
            // end < start catches a size so large that start + size overflows int, and end >
            // dataSize catches a size larger than the bytes present.
            if (end < start || end > parcel.dataSize()) {
                throw new ParcelParseException(
                                        "Size read is invalid start=" + start + " end=" + end, parcel);
            }
            return end;
        }
    }

    /**
     * Write an object header with a placeholder size and return
     * the position right after it
     *
     * @param parcel the parcel
     * @param type   the object type from ids
     * @return the position where the object's data starts
     */
    public static int writeHeader(Parcel parcel, int type) {
        // All-ones high bits make readSize take the size from the next int instead of the header;
        // for type 3 the header is 0xFFFF0003.
        parcel.writeInt(type | 0xFFFF0000);
        // Placeholder for the body length, which finishObjectHeader overwrites when given the
        // position returned below.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * start - 4 is the placeholder int, since writeHeader returned the position right after it;
     * with start 16 and the position at 44, the value 28 is written at 12 and the position goes
     * back to 44.
     */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static int readSize(Parcel parcel, int idAndSize) {
        // For example 0x00040003 gives 4 without reading further, while 0xFFFF0003 reads the next
        // int, moving the position by 4, so callers take dataPosition only after this call.
        return (idAndSize & 0xFFFF0000) != 0xFFFF0000 ? idAndSize >> 16 & 0xFFFF : parcel.readInt();
    }

    /**
     * A size of 0 stands for null from a nullable writer; setting the position to start + size
     * skips any bytes the creator left unread.
     */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, int idAndSize, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, idAndSize);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        } else {
            T t = creator.createFromParcel(parcel);
            parcel.setDataPosition(start + size);
            return t;
        }
    }

    /**
     * Used for fixed-width fields; reading the size also consumes an extended size int if there is
     * one, and a mismatch throws with both sizes in the message.
     */
    public static void validateSize(Parcel parcel, int idAndSize, int size) {
        int looked = readSize(parcel, idAndSize);
        if (looked != size) {
            String hex = Integer.toHexString(looked);
            throw new ParcelParseException(
                                    "Expected size " + size + " got " + looked + " (0x" + hex + ")", parcel);
        }
    }

    /**
     * A null value writes a zero-size header only when nullable is true, and otherwise the field
     * is left out; readers turn a zero size into null.
     */
    public static void writeParcelable(Parcel parcel, int id, Parcelable parcelable, int flags, boolean nullable) {
        if(parcelable == null)
        {
            if(nullable)
                writeSizeHeader(parcel, id, 0);
        }else {
            int offsetPos = writeHeader(parcel, id);
            parcelable.writeToParcel(parcel, flags);
            finishObjectHeader(parcel, offsetPos);
        }
    }

    public static void writeString(Parcel parcel, int id, String value, boolean nullable)
    {
        if(value == null){
            if(nullable)
                writeSizeHeader(parcel, id,0);
        }else {
            int offsetPos = writeHeader(parcel, id);
            parcel.writeString(value);
            finishObjectHeader(parcel, offsetPos);
        }
    }

    public static void writeBoolean(Parcel parcel, int id, boolean flag){
        // Written as a 4-byte int 1 or 0, which readBooleanField accepts only with a size of 4.
        writeSizeHeader(parcel, id, 4);
        parcel.writeInt(flag ? 1 : 0);
    }

    public static <T extends Parcelable> void writeParcelableArray(Parcel parcel, int id, T[] parcelables, int flags, boolean nullable)
    {
        if(parcelables == null)
        {
            if(nullable)
                writeSizeHeader(parcel, id,0);
        }else {
            int start = writeHeader(parcel, id);
            int length = parcelables.length;
            // Layout inside the patched header is the element count, then for each element either
            // 0 for null or a length-prefixed body.
            parcel.writeInt(length);
            for(int i = 0; i < length; i++){
                T t = parcelables[i];
                if(t == null){
                    parcel.writeInt(0); //write zero
                }else {
                    writeParcelableElement(parcel, t, flags);
                }
            }
            finishObjectHeader(parcel, start);
        }
    }

    /**
     * Writes a placeholder int and the body, then replaces the placeholder with the body length
     * excluding the prefix; a body from 20 to 52 puts 32 at 16 and leaves the position at 52.
     */
    public static <T extends Parcelable> void writeParcelableElement(Parcel parcel, T t, int flags)
    {
        int parcelableStart = parcel.dataPosition();
        parcel.writeInt(1);
        int parcelableBodyStart = parcel.dataPosition();
        t.writeToParcel(parcel, flags);
        int parcelableEnd = parcel.dataPosition();
        parcel.setDataPosition(parcelableStart);
        parcel.writeInt(parcelableEnd - parcelableBodyStart);
        parcel.setDataPosition(parcelableEnd);
    }
    /**
     * Write an object header with a placeholder size and return
     * the position right after it
     *
     * @param parcel the parcel
     * @return the position where the object's data starts
     */
    public static int beginObjectHeader(Parcel parcel) {
        // Uses the same 20293 id that readObjectEnd checks, so objects started here can be read
        // back with it.
        return writeHeader(parcel, 20293);
    }

    /**
     * Skip over a field's data
     *
     * @param parcel the parcel
     * @param value  the header of the field
     */
    public static void skipObject(Parcel parcel, int value) {
        // Moves past a field's data by its header size, so an extended size int is consumed before
        // the jump.
        int size = readSize(parcel, value);
        int pos = parcel.dataPosition();
        parcel.setDataPosition(pos + size);
    }

    /**
     * Write a sized object header
     *
     * @param parcel the parcel
     * @param id     the field id
     * @param size   the size of its data
     */
    public static void writeSizeHeader(Parcel parcel, int id, int size) {
        // Sizes from 0xFFFF up don't fit beside the id, and 0xFFFF itself is the extended marker:
        // id 5 with size 4 gives 0x00040005, with size 70000 gives 0xFFFF0005 then 70000. The id
        // is ORed in unmasked, so it must fit in 16 bits.
        if (size >= 0xFFFF) {
            parcel.writeInt(id | 0xFFFF0000);
            parcel.writeInt(size);
        } else
            parcel.writeInt(id | size << 16);
    }

    /**
     * Read a typed array from the parcel
     *
     * @param parcel  the parcel
     * @param value   the header of the field
     * @param creator creator to use
     * @param <T>     the type of element
     * @return the new array or null
     */
    public static <T> T[] readTypedArray(Parcel parcel, int value, Parcelable.Creator<T> creator) {
        T[] array;
        int size = readSize(parcel, value);
        int pos = parcel.dataPosition();
        // Zero size means null; otherwise the body is decoded and the position moved to the
        // recorded end, whatever the decoder consumed.
        if (size == 0) {
            return null;
        } else {
            array = parcel.createTypedArray(creator);
            parcel.setDataPosition(pos + size);
            return array;
        }
    }

    /**
     * Same size, null and end-position rules as readTypedArray, but builds an ArrayList.
     */
    public static <T> ArrayList<T> readTypedArrayList(Parcel parcel, int iValue, Parcelable.Creator<T> creator) {
        int m = readSize(parcel, iValue);
        int n = parcel.dataPosition();
        if (m == 0) {
            return null;
        }
        ArrayList<T> array = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(n + m);
        return array;
    }

    public static void writeIntField(Parcel parcel, int i, int value){
        writeSizeHeader(parcel, i, 4);
        parcel.writeInt(value);
    }

    public static <T extends Parcelable> void writeParcelableList(Parcel p, int i, List<T> list, boolean nullable){
        if(list == null){
            if(nullable)
                writeSizeHeader(p, i, 0);
            return;
        }
        int pos = writeHeader(p, i);
        final int size = list.size();
        p.writeInt(size);
        // Same layout as writeParcelableArray, except elements are always written with flags 0.
        for (int n = 0; n < size; n++){
            T t = list.get(n);
            if(t == null){
                p.writeInt(0); //write zero
            }else {
                writeParcelableElement(p, t, 0);
            }
        }
        finishObjectHeader(p, pos);
    }

    public static boolean readBooleanField(Parcel p, int field){
        validateSize(p, field, 4);
        return p.readInt() != 0;
    }

    public static int readIntField(Parcel p, int field){
        validateSize(p, field, 4);
        return p.readInt();
    }

    /**
     * Zero size means null; after reading, the position jumps to the recorded end.
     */
    public static String readStringField(Parcel p, int field){
        int n = readSize(p, field);
        int start = p.dataPosition();
        if(n == 0) {
            return null;
        } else {
            String s = p.readString();
            p.setDataPosition(n + start);

            return s;
        }
    }

    /**
     * Zero size gives null, otherwise reads a strong binder and jumps to the recorded end.
     */
    public static IBinder readBinderField(Parcel p, int field){
        int n = readSize(p, field);
        int start = p.dataPosition();
        if(n == 0){
            return null;
        }else {
            IBinder binder = p.readStrongBinder();
            p.setDataPosition(start + n);
            return binder;
        }
    }

    /**
     * Zero size gives null, otherwise reads a Bundle and jumps to the recorded end.
     */
    public static Bundle readBundleField(Parcel p, int field)
    {
        int n = readSize(p, field);
        int start = p.dataPosition();
        if(n == 0){
            return null;
        }else {
            Bundle binder = p.readBundle();
            p.setDataPosition(start + n);
            return binder;
        }
    }

    public static Field reflectedField;
    public static boolean reflectedFieldFetched;
    public static Method sizeField = null;
    public static boolean sizeFieldChecked = false;

}
