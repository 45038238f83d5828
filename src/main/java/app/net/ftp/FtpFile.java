/*
 * Turns one line of an FTP LIST reply into name, type, size and modification time. parse tries the
 * Unix pattern first, then the DOS pattern, and returns null when neither matches the whole line.
 * Dates are parsed with US month names; a date that cannot be parsed becomes time 0.
 */
package app.net.ftp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One entry of a LIST reply: name, type and modification time. Unix ("ls -l") and DOS/IIS
 * listing lines are understood.
 */
public class FtpFile {

    public static final int FILE_TYPE = 0;
    public static final int DIRECTORY_TYPE = 1;
    public static final int SYMBOLIC_LINK_TYPE = 2;

    /**
     * Groups: 1 type letter, 2 size, 3 month, 4 day, 5 time or year, 6 name, which may contain
     * spaces.
     */
    private static final Pattern UNIX = Pattern.compile(
            "^([-dlbcps])\\S*\\s+\\d+\\s+\\S+\\s+\\S+\\s+(\\d+)\\s+(\\w{3})\\s+(\\d{1,2})\\s+(\\d{1,2}:\\d{2}|\\d{4})\\s+(.+)$");
    /**
     * Groups: 1 date, 2 time with optional AM/PM, 3 "<DIR>" or size, 4 name.
     */
    private static final Pattern DOS = Pattern.compile(
            "^(\\d{2}-\\d{2}-\\d{2,4})\\s+(\\d{1,2}:\\d{2}(?:[AP]M)?)\\s+(<DIR>|\\d+)\\s+(.+)$");

    public String name;
    public int type;
    public long size;
    public Calendar timestamp;

    /** Parses one listing line; null for lines that are no entry (such as "total 12"). */
    public static FtpFile parse(String line) {
        Matcher m = UNIX.matcher(line);
        if (m.matches()) {
            FtpFile f = new FtpFile();
            char kind = m.group(1).charAt(0);
            // Only 'd' and 'l' are told apart; '-', 'b', 'c', 'p' and 's' all become FILE_TYPE.
            f.type = kind == 'd' ? DIRECTORY_TYPE : kind == 'l' ? SYMBOLIC_LINK_TYPE : FILE_TYPE;
            f.size = Long.parseLong(m.group(2));
            String name = m.group(6);
            if (f.type == SYMBOLIC_LINK_TYPE && name.contains(" -> ")) {
                // Keeps the link's own name: "cam -> /data" gives "cam".
                name = name.substring(0, name.indexOf(" -> "));
            }
            f.name = name;
            f.timestamp = unixDate(m.group(3), m.group(4), m.group(5));
            return f;
        }
        m = DOS.matcher(line);
        if (m.matches()) {
            FtpFile f = new FtpFile();
            boolean dir = "<DIR>".equals(m.group(3));
            f.type = dir ? DIRECTORY_TYPE : FILE_TYPE;
            // Directories carry no size in DOS listings, so 0 is stored.
            f.size = dir ? 0 : Long.parseLong(m.group(3));
            f.name = m.group(4);
            f.timestamp = dosDate(m.group(1), m.group(2));
            return f;
        }
        return null;
    }

    private static Calendar unixDate(String month, String day, String yearOrTime) {
        Calendar cal = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        try {
            if (yearOrTime.contains(":")) {
                Date d = new SimpleDateFormat("MMM d HH:mm", Locale.US).parse(month + " " + day + " " + yearOrTime);
                cal.setTime(d);
                cal.set(Calendar.YEAR, now.get(Calendar.YEAR));
                // Without a year the date is within the last six months: a date ahead of now
                // belongs to last year.
                if (cal.after(now)) {
                    // Example: if today is Jan 10, "Dec 20 10:00" first lands in the current year,
                    // which is after now, so it moves back one year.
                    cal.add(Calendar.YEAR, -1);
                }
            } else {
                cal.setTime(new SimpleDateFormat("MMM d yyyy", Locale.US).parse(month + " " + day + " " + yearOrTime));
            }
        } catch (ParseException e) {
            cal.setTimeInMillis(0);
        }
        return cal;
    }

    private static Calendar dosDate(String date, String time) {
        Calendar cal = Calendar.getInstance();
        // "03-05-2021 02:15PM" gives "MM-dd-yyyy hh:mma"; "03-05-21 14:15" gives "MM-dd-yy HH:mm".
        String pattern = (date.length() > 8 ? "MM-dd-yyyy" : "MM-dd-yy") + (time.endsWith("M") ? " hh:mma" : " HH:mm");
        try {
            cal.setTime(new SimpleDateFormat(pattern, Locale.US).parse(date + " " + time));
        } catch (ParseException e) {
            cal.setTimeInMillis(0);
        }
        return cal;
    }
}
