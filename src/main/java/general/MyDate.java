/*
 * Turns dates into display strings in one of two styles: year, month and day with Chinese
 * characters under the traditional-Chinese locale, or day/abbreviated month/year in English. Each
 * style has a variant with 24-hour time. The String overloads first parse src with the caller's
 * pattern in the same locale as the output, and return src unchanged when parsing fails.
 */
package general;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyDate {

    /**
     * A new SimpleDateFormat is built per call, which matters because SimpleDateFormat instances
     * are not thread-safe.
     */
    public static String format(Date date, boolean isChinese){
        if(isChinese){
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.TRADITIONAL_CHINESE).format(date);
        }else{
            return new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).format(date);
        }
    }

    public static String formatWithTime(Date date, boolean isChinese){
        if(isChinese){
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.TRADITIONAL_CHINESE).format(date);
        }else{
            return new SimpleDateFormat("dd/MMM/yyyy HH:mm", Locale.ENGLISH).format(date);
        }
    }

    public static String format(String src, String srcPattern, boolean isChinese){
        try{
            if(isChinese){
                // The source is parsed in the output locale too, so month or day names in src must
                // be written in that locale's language.
                return new SimpleDateFormat("yyyy年MM月dd日", Locale.TRADITIONAL_CHINESE).format(new SimpleDateFormat(srcPattern, Locale.TRADITIONAL_CHINESE).parse(src));
            }else{
                return new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).format(new SimpleDateFormat(srcPattern, Locale.ENGLISH).parse(src));
            }
        }catch(ParseException e){
            // Only ParseException is caught; an invalid srcPattern still throws
            // IllegalArgumentException to the caller.
            return src;
        }
    }

    public static String formatWithTime(String src, String srcPattern, boolean isChinese){
        try{
            if(isChinese){
                return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.TRADITIONAL_CHINESE).format(new SimpleDateFormat(srcPattern, Locale.TRADITIONAL_CHINESE).parse(src));
            }else{
                return new SimpleDateFormat("dd/MMM/yyyy HH:mm", Locale.ENGLISH).format(new SimpleDateFormat(srcPattern, Locale.ENGLISH).parse(src));
            }
        }catch(ParseException e){
            return src;
        }
    }

}
