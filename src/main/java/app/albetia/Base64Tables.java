package app.albetia;

/**
 * Lookup tables for the custom Base64 alphabet used by the SMS-code request. encodeTable maps a
 * 6-bit value to its character; decodeTable maps a character (0..127) back to its value, -1 for a
 * character outside the alphabet.
 */
public final class Base64Tables {
    public static final byte[] encodeTable = new byte[64];
    public static final byte[] decodeTable = new byte[128];

    static {
        char[] alphabet = "IJjQX12RaDEFVW3YZGbcdefgkKLMNO567PhiABCHlSTUmnopqrxyz04stuvw89+/".toCharArray();
        // Every entry not set below stays -1, so a character outside the alphabet decodes to -1.
        java.util.Arrays.fill(decodeTable, (byte) -1);
        for (int i = 0; i < alphabet.length; i++) {
            encodeTable[i] = (byte) alphabet[i];
            // The alphabet is all ASCII, so each char fits the 128-entry table. Callers must keep
            // lookups below 128.
            decodeTable[alphabet[i]] = (byte) i;
        }
    }
}
