/*
 * Validates and reformats 11-digit mobile numbers. The 13-character form is the 11 digits split
 * 3-4-4 with one separator character between groups. Empty or null input is rejected by the checks
 * and turned into "" by the formatters.
 */
package cn.nortetro.ota.utils;

import android.text.TextUtils;

public class PhoneUilts {
   public PhoneUilts() {
   }

   /**
    * Both the length and the pattern must hold: a '1', then one of 3–9, then nine more digits.
    */
   public static boolean isPhoneNums(String mobiles) {
      return isMatchLength(mobiles, 11) && isMobileNo(mobiles);
   }

   private static boolean isMatchLength(String input, int len) {
      if (TextUtils.isEmpty(input)) {
         return false;
      } else {
         return input.length() == len;
      }
   }

   private static boolean isMobileNo(String mobileNums) {
      if (TextUtils.isEmpty(mobileNums)) {
         return false;
      } else {
         return mobileNums.matches("[1][3456789]\\d{9}");
      }
   }

   /**
    * Drops whatever characters sit at indexes 3 and 8 of a 13-character value. For example, "123
    * 4567 8901" becomes "12345678901". Input of any other length is returned unchanged.
    */
   public static String get11Phone(CharSequence phone) {
      if (TextUtils.isEmpty(phone)) {
         return "";
      } else {
         StringBuffer sb = new StringBuffer();
         if (phone.length() == 13) {
            sb.append(phone.subSequence(0, 3));
            sb.append(phone.subSequence(4, 8));
            sb.append(phone.subSequence(9, 13));
         } else {
            sb.append(phone);
         }

         return sb.toString();
      }
   }

   /**
    * Inserts a space after the third and seventh characters of an 11-character value. For example,
    * "12345678901" becomes "123 4567 8901", and other lengths come back unchanged.
    */
   public static String get13Phone(CharSequence phone) {
      if (TextUtils.isEmpty(phone)) {
         return "";
      } else {
         StringBuffer sb = new StringBuffer();
         if (phone.length() == 11) {
            sb.append(phone.subSequence(0, 3));
            sb.append(" ");
            sb.append(phone.subSequence(3, 7));
            sb.append(" ");
            sb.append(phone.subSequence(7, 11));
         } else {
            sb.append(phone);
         }

         return sb.toString();
      }
   }
}
