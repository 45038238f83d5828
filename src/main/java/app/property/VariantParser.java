/*
 * Turns one property value inside a byte array into a Java object according to its variant type,
 * with TypedValueReader parsing the raw bytes. Some types are returned as parsed. Others are
 * converted: booleans and shorts are unwrapped, clipboard data gets a length and format header,
 * code-page and UTF-16 strings are cut at the first NUL, and file times become a Date. Types the
 * reader rejects, or that this method does not convert, raise ReadingNotSupportedException
 * carrying the bytes involved.
 */
package app.property;

import app.util.LoggerFactory;
import org.apache.poi.hpsf.ReadingNotSupportedException;
import org.apache.poi.hpsf.Variant;
import org.apache.poi.util.CodePageUtil;
import org.apache.poi.util.LittleEndian;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public abstract class VariantParser extends Variant {
    public static final int VARIANT_EMPTY = 0;

    static {
        LoggerFactory.getLogger(VariantParser.class);
    }

    /**
     * maxLen bounds only the bytes copied into the exception when the reader fails. For types that
     * are read but not converted, the copy is bounded by readLen.
     */
    public static Object readVariant(byte[] data, int offset, int maxLen, long variantType, int codepage) throws UnsupportedEncodingException, ReadingNotSupportedException {

        TypedValueReader reader = new TypedValueReader((int) variantType);
        int readLen;
        try {
            readLen = reader.readValue(offset, data);
        }
        catch (UnsupportedOperationException ex) {
            // Clamped so the copy never runs past the array end. For example, offset 10 and maxLen
            // 50 on a 40-byte array copy 30 bytes.
            int bytesToCopy = Math.min(maxLen, data.length - offset);
            byte[] bytesRead = new byte[bytesToCopy];
            System.arraycopy(data, offset, bytesRead, 0, bytesToCopy);
            throw new ReadingNotSupportedException(variantType, bytesRead);
        }
        int variantValue = (int)variantType;
        /* Types whose parsed value is returned as it is */
        if (variantValue == VARIANT_EMPTY || variantValue == 5 || variantValue == 20 || variantValue == 3)   return reader.value;

        if (variantValue == 11)   return ((BooleanValue) reader.value).value;
        else if (variantValue == 71) {  /* Bytes, prefixed with their length and format */
            byte[] dateTime = ((ClipboardValue) reader.value).data;
            byte[] dateTimeWithLen = new byte[dateTime.length+8];
            // The first int counts the format int plus the data. 6 data bytes give 10 here, and
            // the result is 14 bytes long.
            LittleEndian.putInt(dateTimeWithLen, 0, dateTime.length + 4);
            LittleEndian.putInt(dateTimeWithLen, 4, ((ClipboardValue) reader.value).format);
            System.arraycopy(dateTime, 0, dateTimeWithLen, 8, dateTime.length);
            return dateTimeWithLen;
        } else if (variantValue == 2) {
            return ((Short) reader.value).intValue();
        } else if (variantValue == 30) {
            String textValue;
            // A codepage of -1 decodes with the platform default charset.
            if (codepage == -1) {
                   textValue = new String(((CodePageStringValue) reader.value).value);
                }
            else   textValue = new String(((CodePageStringValue) reader.value).value, 0, ((CodePageStringValue) reader.value).value.length, CodePageUtil.codepageToEncoding(codepage));
            // Text after the first NUL is dropped. For example, "abc\0xy" becomes "abc".
            int terminatorIdxByte = textValue.indexOf(0);
            if (terminatorIdxByte != -1) {
                textValue = textValue.substring(0, terminatorIdxByte);
            }
            return textValue;
        } else if (variantValue == 31) {
            String textValue;
            byte[] stringBytes = ((UnicodeStringValue) reader.value).value;
            // An empty byte array yields null rather than an empty string.
            if (stringBytes.length == 0)  textValue = null;
            else {
                // An odd byte count drops its last byte. For example, 7 bytes decode as 3 chars
                // from 6 bytes.
                int charLength = stringBytes.length >> 1;
                int byteLength = charLength * 2;
                    if (stringBytes.length <= 0) {
                        throw new ArrayIndexOutOfBoundsException("Illegal offset 0 " + "(String data is of length " + stringBytes.length + ")");
                    } else if (charLength < 0 || stringBytes.length / 2 < charLength) {
                        throw new IllegalArgumentException("Illegal length " + charLength);
                    } else {
                        try {
                            textValue = new String(stringBytes, 0, byteLength, "UTF-16LE");
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                        int endOfStrIndex = textValue.indexOf(0);
                        if (endOfStrIndex != -1) {
                            textValue = textValue.substring(0, endOfStrIndex);
                        }
                    }
            }
            return textValue;
        } else if (variantValue == 64) { /* 2 * INT32: 64-bit value of units of 100 nsecs since January 1, 1601. */
            // The low half is masked so that its sign bit cannot spill into the high 32 bits when
            // the two halves are joined.
            long ft = (((long) (int) (long) ((FileTimeValue) reader.value).highDateTime) << 32L) | ((long) (int) (long) ((FileTimeValue) reader.value).lowDateTime & 4294967295L);
            // For example, a file time of 116444736000000000 becomes 11644473600000 ms here, and
            // then 0 after the subtraction below, which is the start of Unix time.
            ft /= 10000L;	/* Coerce to ms*/
            ft -= 11644473600000L; /* Coerce to Unix time */
            Date d = new Date(ft);
            return d;
        }
        // Any type read successfully but not handled above ends here, reported with exactly the
        // bytes the reader consumed.
        byte[] bytesRead = new byte[readLen];
        System.arraycopy(data, offset, bytesRead, 0, readLen);

        throw new ReadingNotSupportedException(variantType, bytesRead);
    }

}
