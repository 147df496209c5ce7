/*
 * Turns Base64 text into bytes, returning null for malformed input. decode first removes spaces,
 * tabs, CR and LF, and the remaining length must be a multiple of four. Every four-character group
 * except the last always gives three bytes. The last group may end in one or two '=' pads, which
 * leave two or one bytes. The static block fills the lookup tables that decode and isBase64Char
 * read.
 */
package com.ixronia.apk.codec;

/**
 * Decodes Base64 text. Returns null for malformed input.
 */
public final class Base64Decoder {
   /**
    * The pad character '='. It maps to -1 in DECODE_TABLE, so it never passes isBase64Char.
    */
   private static char PAD = 61;
   /**
    * Maps each ASCII code to its 6-bit value, 0..63, or to -1 for characters outside the alphabet.
    * It has 128 entries, so the index must be checked below 128 first.
    */
   private static byte[] DECODE_TABLE = new byte[128];
   private static char[] ENCODE_TABLE = new char[64];

   public static byte[] decode(String input) {
      if(input == null) {
         return null;
      } else {
         char[] chars = input.toCharArray();
         // toCharArray gives a fresh array, so compacting it here leaves the input String
         // unchanged.
         int length = stripWhitespace(chars);
         // Example: "TWE" has three characters after stripping and is rejected.
         if(length % 4 != 0) {
            return null;
         } else {
            int quadCount = length / 4;
            // Empty or all-whitespace input decodes to an empty array rather than null.
            if(quadCount == 0) {
               return new byte[0];
            } else {
               // Sized for the case with no padding, then shrunk below if the last group is
               // padded.
               byte[] decoded = new byte[quadCount * 3];
               int charIndex = 0;
               int byteIndex = 0;

               int quad;
               // Runs over every group but the last, because only the last may hold padding.
               for(quad = 0; quad < quadCount - 1; ++quad) {
                  char c1 = chars[charIndex++];
                  if(!isBase64Char(c1)) {
                     return null;
                  }

                  char c2 = chars[charIndex++];
                  if(!isBase64Char(c2)) {
                     return null;
                  }

                  char c3 = chars[charIndex++];
                  if(!isBase64Char(c3)) {
                     return null;
                  }

                  char c4 = chars[charIndex++];
                  if(!isBase64Char(c4)) {
                     return null;
                  }

                  byte b1 = DECODE_TABLE[c1];
                  byte b2 = DECODE_TABLE[c2];
                  byte b3 = DECODE_TABLE[c3];
                  byte b4 = DECODE_TABLE[c4];
                  // Each group packs four 6-bit values into 24 bits. The cast keeps only the low 8
                  // bits of each shift. Example: "TWFu" gives 19, 22, 5 and 46, which decode to
                  // bytes 77, 97 and 110, since 5<<6 | 46 = 366 keeps 110.
                  decoded[byteIndex++] = (byte)(b1 << 2 | b2 >> 4);
                  decoded[byteIndex++] = (byte)((b2 & 15) << 4 | b3 >> 2 & 15);
                  decoded[byteIndex++] = (byte)(b3 << 6 | b4);
               }

               // The last quad may carry '=' padding.
               char c1 = chars[charIndex++];
               // When the loop ends, quad equals quadCount-1 and byteIndex equals quad*3.
               if(!isBase64Char(c1)) {
                  return null;
               }

               char c2 = chars[charIndex++];
               if(!isBase64Char(c2)) {
                  return null;
               }

               byte b1 = DECODE_TABLE[c1];
               byte b2 = DECODE_TABLE[c2];
               char c3 = chars[charIndex++];
               char c4 = chars[charIndex++];
               if(isBase64Char(c3) && isBase64Char(c4)) {
                  byte b3 = DECODE_TABLE[c3];
                  byte b4 = DECODE_TABLE[c4];
                  decoded[byteIndex] = (byte)(b1 << 2 | b2 >> 4);
                  decoded[byteIndex + 1] = (byte)((b2 & 15) << 4 | b3 >> 2 & 15);
                  decoded[byteIndex + 2] = (byte)(b3 << 6 | b4);
                  return decoded;
               } else if(isPad(c3) && isPad(c4)) {
                  // Rejects a group whose discarded low four bits are not zero.
                  if((b2 & 15) != 0) {
                     return null;
                  } else {
                     byte[] result = new byte[quad * 3 + 1];
                     System.arraycopy(decoded, 0, result, 0, quad * 3);
                     result[byteIndex] = (byte)(b1 << 2 | b2 >> 4);
                     return result;
                  }
               } else if(!isPad(c3) && isPad(c4)) {
                  byte b3 = DECODE_TABLE[c3];
                  if((b3 & 3) != 0) {
                     return null;
                  } else {
                     byte[] result = new byte[quad * 3 + 2];
                     System.arraycopy(decoded, 0, result, 0, quad * 3);
                     result[byteIndex] = (byte)(b1 << 2 | b2 >> 4);
                     result[byteIndex + 1] = (byte)((b2 & 15) << 4 | b3 >> 2 & 15);
                     return result;
                  }
               } else {
                  // A pad in the third place with data in the fourth, or any other character
                  // there, is rejected.
                  return null;
               }
            }
         }
      }
   }

   /**
    * Only these four characters are stripped. Any other character outside the alphabet makes
    * decode return null.
    */
   private static boolean isWhitespace(char c) {
      return c == 32 || c == 13 || c == 10 || c == 9;
   }

   private static boolean isPad(char c) {
      return c == PAD;
   }

   private static boolean isBase64Char(char c) {
      // The c < 128 test is evaluated first, which keeps the table lookup in bounds.
      return c < 128 && DECODE_TABLE[c] != -1;
   }

   // Compacts the array in place, dropping whitespace; returns the remaining length.
   private static int stripWhitespace(char[] chars) {
      // Characters after the returned count are stale leftovers. decode reads only up to the
      // count.
      int count = 0;
      if(chars != null) {
         int index = 0;

         for(int length = chars.length; index < length; ++index) {
            if(!isWhitespace(chars[index])) {
               chars[count++] = chars[index];
            }
         }
      }

      return count;
   }

   static {
      // Fills the standard Base64 alphabet: A–Z become 0–25, a–z become 26–51, 0–9 become 52–61,
      // '+' becomes 62 and '/' becomes 63. ENCODE_TABLE gets the reverse mapping.
      int index;
      for(index = 0; index < 128; ++index) {
         DECODE_TABLE[index] = -1;
      }

      for(index = 90; index >= 65; --index) {
         DECODE_TABLE[index] = (byte)(index - 65);
      }

      for(index = 122; index >= 97; --index) {
         DECODE_TABLE[index] = (byte)(index - 97 + 26);
      }

      for(index = 57; index >= 48; --index) {
         DECODE_TABLE[index] = (byte)(index - 48 + 52);
      }

      DECODE_TABLE[43] = 62;
      DECODE_TABLE[47] = 63;

      for(index = 0; index <= 25; ++index) {
         ENCODE_TABLE[index] = (char)(index + 65);
      }

      index = 26;
      int offset = 0;

      while(index <= 51) {
         ENCODE_TABLE[index] = (char)(offset + 97);
         ++index;
         ++offset;
      }

      index = 52;
      offset = 0;

      while(index <= 61) {
         ENCODE_TABLE[index] = (char)(offset + 48);
         ++index;
         ++offset;
      }

      ENCODE_TABLE[62] = 43;
      ENCODE_TABLE[63] = 47;
   }
}
