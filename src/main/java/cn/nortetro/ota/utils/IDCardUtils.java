/*
 * Checks identity card numbers and date strings. validatorIdCardNo runs the private checks in
 * order: format, two-digit region prefix, birth date with an age window, then the check character.
 * Each later check relies on the format check having passed. expire parses a yyyyMMdd string with
 * a per-thread SimpleDateFormat and compares it with the current time. The static block fills the
 * region table and creates the ThreadLocal, so both are ready once the class is loaded.
 */
package cn.nortetro.ota.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IDCardUtils {
   /**
    * This map is keyed by the number's first two digits. checkProvince accepts a prefix only when
    * the map holds a non-empty name for it.
    */
   private static SparseArray<String> cityMap = new SparseArray();
   /**
    * Each thread gets its own parser because SimpleDateFormat keeps mutable state. The field is
    * assigned in the static block.
    */
   private static ThreadLocal<SimpleDateFormat> simpleDateFormatThreadLocal;

   public IDCardUtils() {
   }
   /**
    * 判断日期是否过期
    */
   public static boolean expire(String str){
      Calendar now = Calendar.getInstance();
      Date to = null;
      try {
         // If the string fails to parse, the exception is printed and "to" stays null, so the
         // method returns false.
         to = simpleDateFormatThreadLocal.get().parse(str);
      } catch (ParseException e) {
         e.printStackTrace();
      }
      if (to != null) {
         long toTimeInMillis = to.getTime();
         // The parsed value is midnight at the start of that day, so a string naming the current
         // day already counts as expired after midnight.
         if (toTimeInMillis < now.getTimeInMillis()) {
            return true;
         }
      }
      return false;
   }
   /**
    * isCardNo must run first, because checkProvince and checkParity call Integer.parseInt on
    * substrings and rely on them being digits.
    */
   public static boolean validatorIdCardNo(final String idCardNo) {
      if (TextUtils.isEmpty(idCardNo)) {
         return false;
      }
      if (!isCardNo(idCardNo)) {
         return false;
      }
      if (!checkProvince(idCardNo)) {
         return false;
      }
      if (!checkBirthday(idCardNo)) {
         return false;
      }

      if (!checkParity(idCardNo)) {
         return false;
      }
      return true;
   }

   private static boolean match(String reg, String text) {
      Pattern pattern = Pattern.compile(reg);
      return pattern.matcher(text).matches();
   }

   /**
    * If the pattern never matches, the array stays all zero, and verifyDate then rejects it
    * because month 0 is out of range.
    */
   private static int[] birthdayAboutValue(String reg, String idCardNo)  {
      Pattern pattern = Pattern.compile(reg);
      Matcher matcher = pattern.matcher(idCardNo);
      int[] results = new int[3];
      while (matcher.find()) {
         // groups 2..4 hold year, month and day
         for (int i=results.length; i>0; --i){
            results[i - 1] = Integer.parseInt(matcher.group(i + 1));
         }
      }
      return results;
   }

   private static boolean isCardNo(final String idCardNo) {
      // Accepts 15 digits, or 17 digits followed by a digit or an uppercase X. A lowercase x is
      // rejected.
      return match("(^\\d{15}$)|(^\\d{17}(\\d|X)$)", idCardNo);
   }

   private static boolean checkProvince(final String idCardNo) {
      // Only the first two characters are read. For example, "11…" has an entry and passes, while
      // "10…" has none and fails.
      Integer province = Integer.parseInt(idCardNo.substring(0, 2));
      if (TextUtils.isEmpty(cityMap.get(province))) {
         return false;
      }
      return true;
   }

   private static boolean checkBirthday(final String idCardNo) {
      int length = idCardNo.length();
      if (length == 15) {
         int[] values = birthdayAboutValue("^(\\d{6})(\\d{2})(\\d{2})(\\d{2})(\\d{3})$", idCardNo);
         // 15-digit cards give the birth year as two digits of the 1900s.
         return verifyBirthday(1900 + values[0], values[1], values[2]);
      }
      if (length == 18) {
         // The 18-digit form carries a four-digit year, so the value is used as it is.
         int[] values = birthdayAboutValue("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X)$", idCardNo);
         return verifyBirthday(values[0], values[1], values[2]);
      }
      return false;
   }

   private static boolean verifyDate(int year, int month, int day) {
      // The month is range-checked first, so the switch covers every remaining value and needs no
      // default branch.
      if (month < 1 || month > 12) {
         return false;
      }

      switch (month) {
         case 1:
         case 3:
         case 5:
         case 7:
         case 8:
         case 10:
         case 12:
            if (day < 1 || day > 31) {
               return false;
            }
            break;
         case 2:
            // For example, 2000 allows 29 days in February, while 1900 allows only 28.
            if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) {
               // 闰年
               if (day < 1 || day > 29) {
                  return false;
               }
            } else {
               // 平年
               if (day < 1 || day > 28) {
                  return false;
               }
            }
            break;
         case 4:
         case 6:
         case 9:
         case 11:
            if (day < 1 || day > 30) {
               return false;
            }
            break;
      }

      return true;
   }

   private static boolean verifyBirthday(int year, int month, int day) {
      if (!verifyDate(year, month, day)) {
         return false;
      }
      Calendar calendar = Calendar.getInstance();
      int now = calendar.get(Calendar.YEAR);
      // Age is computed by calendar year alone, ignoring month and day. The difference must lie
      // between 3 and 100 inclusive.
      int age = now - year;
      if (age < 3 || age > 100) {
         return false;
      }
      return true;
   }

   private static boolean checkParity(final String idCardNo) {
      int length = idCardNo.length();
      if (length == 18) {
         // Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 indexes
         // ValCodeArr. For example, a sum of 100 gives 100 % 11 = 1, which selects '0'.
         final int[] Wi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
         final char[] ValCodeArr = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
         int sum = 0;
         for (int i = 0; i < 17; ++i) {
            sum += Integer.parseInt(idCardNo.substring(i, i + 1)) * Wi[i];
         }
         char eleventhChar = ValCodeArr[sum % 11];
         String lastOne = String.valueOf(eleventhChar);
         // The expected character must equal the 18th character exactly, so 'X' must be uppercase.
         if (!TextUtils.equals(lastOne, idCardNo.substring(17, 18))) {
            return false;
         }
      } else if (length == 15) {
         // 15-digit numbers carry no check character, so they pass without a parity test.
         return true;
      } else {
         return false;
      }
      return true;
   }

   static {
      cityMap.put(11, "北京");
      cityMap.put(12, "天津");
      cityMap.put(13, "河北");
      cityMap.put(14, "山西");
      cityMap.put(15, "内蒙古");
      cityMap.put(21, "辽宁");
      cityMap.put(22, "吉林");
      cityMap.put(23, "黑龙江");
      cityMap.put(31, "上海");
      cityMap.put(32, "江苏");
      cityMap.put(33, "浙江");
      cityMap.put(34, "安徽");
      cityMap.put(35, "福建");
      cityMap.put(36, "江西");
      cityMap.put(37, "山东");
      cityMap.put(41, "河南");
      cityMap.put(42, "湖北");
      cityMap.put(43, "湖南");
      cityMap.put(44, "广东");
      cityMap.put(45, "广西");
      cityMap.put(46, "海南");
      cityMap.put(50, "重庆");
      cityMap.put(51, "四川");
      cityMap.put(52, "贵州");
      cityMap.put(53, "云南");
      cityMap.put(54, "西藏");
      cityMap.put(61, "陕西");
      cityMap.put(62, "甘肃");
      cityMap.put(63, "青海");
      cityMap.put(64, "宁夏");
      cityMap.put(65, "新疆");
      cityMap.put(71, "台湾");
      cityMap.put(81, "香港");
      cityMap.put(82, "澳门");
      cityMap.put(91, "国外");

      // initialValue runs lazily, once per thread, on that thread's first get().
      simpleDateFormatThreadLocal = new ThreadLocal<SimpleDateFormat>() {
         @Override
         protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
         }
      };
   }
}
