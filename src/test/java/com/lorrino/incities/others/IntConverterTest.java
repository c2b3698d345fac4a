package com.lorrino.incities.others;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Counts in short form: the count itself below a thousand, then K, M and B, cut to one decimal. */
public class IntConverterTest {

    @Test
    public void shortensByUnitAndKeepsOneCutDecimal() {
        IntConverter converter = new IntConverter();
        assertEquals("999", converter.convertLikes(999));
        assertEquals("1K", converter.convertLikes(1_000));
        assertEquals("1.2K", converter.convertLikes(1_299));
        assertEquals("3.4M", converter.convertLikes(3_400_000));
        assertEquals("2B", converter.convertLikes(2_000_000_000));
    }
}
