package pro.pdd.com.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ValidatorTest {

    @Test
    public void mobileIsElevenDigitsStartingOneThenThreeToNine() {
        assertTrue(Validator.isMobile("13800138000"));
        assertTrue(Validator.isMobile("19912345678"));
        assertFalse(Validator.isMobile("12800138000"));
        assertFalse(Validator.isMobile("1380013800"));
        assertFalse(Validator.isMobile("138001380001"));
        assertFalse(Validator.isMobile("1380013800a"));
        assertFalse(Validator.isMobile(" 13800138000"));
        assertFalse(Validator.isMobile(null));
    }

    @Test
    public void emailNeedsNameAtDomainWithTopLevel() {
        assertTrue(Validator.isEmail("finance@example.com"));
        assertTrue(Validator.isEmail("a.b+c@mail.example.com.cn"));
        assertFalse(Validator.isEmail("finance@example"));
        assertFalse(Validator.isEmail("finance@example.c"));
        assertFalse(Validator.isEmail("@example.com"));
        assertFalse(Validator.isEmail("a@@example.com"));
        assertFalse(Validator.isEmail("a b@example.com"));
        assertFalse(Validator.isEmail(null));
    }

    @Test
    public void creditCodeChecksLengthCharactersAndCheckDigit() {
        assertTrue(Validator.isuniformCreditCode("91350100M000100Y43"));
        assertTrue(Validator.isuniformCreditCode("91110000802100433B"));
        assertTrue(Validator.isuniformCreditCode("91310101MA1FPX0T24"));
        assertTrue(Validator.isuniformCreditCode("9131010106371523C0"));
        assertFalse(Validator.isuniformCreditCode("91350100M000100Y44"));
        assertFalse(Validator.isuniformCreditCode("91110000802100433b"));
        assertFalse(Validator.isuniformCreditCode("91350100M000100I43"));
        assertFalse(Validator.isuniformCreditCode("91350100M000100Y4"));
        assertFalse(Validator.isuniformCreditCode("91350100M000100Y433"));
        assertFalse(Validator.isuniformCreditCode(null));
    }
}
