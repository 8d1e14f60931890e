/*
 * Runs fixed strings through IDCardUtils and PhoneUilts, and each false case breaks one rule,
 * which its assert message names.
 */
package cn.nortetro.ota.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks the contact form and login rest on: ID card numbers and mobile numbers. */
@RunWith(RobolectricTestRunner.class)
public class IdentityChecksTest {

    @Test
    public void idCardsNeedAProvinceARealBirthdayAPlausibleAgeAndTheirCheckDigit() {
        assertTrue(IDCardUtils.validatorIdCardNo("110105198501011234"));
        assertTrue(IDCardUtils.validatorIdCardNo("31011519920611020X"));
        assertTrue(IDCardUtils.validatorIdCardNo("110105200002291235"));
        assertFalse("check digit", IDCardUtils.validatorIdCardNo("110105198501011235"));
        assertFalse("lower-case x", IDCardUtils.validatorIdCardNo("31011519920611020x"));
        assertFalse("no 29 Feb 1999", IDCardUtils.validatorIdCardNo("110105199902291235"));
        assertFalse("province 99", IDCardUtils.validatorIdCardNo("990105198501011238"));
        // The birth year is swapped for the current one, so the card is always born this year
        // whatever the run date.
        assertFalse("born this year", IDCardUtils.validatorIdCardNo("110105202501011233".replace("2025", String.valueOf(java.time.Year.now().getValue()))));
        assertFalse("over 100", IDCardUtils.validatorIdCardNo("110105192001011230"));
        assertFalse("17 digits", IDCardUtils.validatorIdCardNo("11010519850101123"));
    }

    @Test
    public void fifteenDigitCardsCarryABirthdayInThe1900s() {
        // A fifteen-digit card's birthday is read as 19yymmdd: 840229 is a real day in leap 1984,
        // but 000229 would be 29 Feb 1900, which is not a leap year.
        assertTrue(IDCardUtils.validatorIdCardNo("110105850101123"));
        assertTrue(IDCardUtils.validatorIdCardNo("110105840229123"));
        assertFalse("no 29 Feb 1900", IDCardUtils.validatorIdCardNo("110105000229123"));
        assertFalse("no 13th month", IDCardUtils.validatorIdCardNo("110105851301123"));
    }

    @Test
    public void mobileNumbersAreElevenDigitsStarting13To19() {
        // The cases cover a second digit of 3 and 9 passing, 2 failing, ten and twelve digits
        // failing, and the empty string answering false.
        assertTrue(PhoneUilts.isPhoneNums("13800138000"));
        assertTrue(PhoneUilts.isPhoneNums("19912345678"));
        assertFalse(PhoneUilts.isPhoneNums("12912345678"));
        assertFalse(PhoneUilts.isPhoneNums("1381234567"));
        assertFalse(PhoneUilts.isPhoneNums("138123456789"));
        assertFalse(PhoneUilts.isPhoneNums(""));
    }
}
