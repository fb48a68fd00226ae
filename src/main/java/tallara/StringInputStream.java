/*
 * Reads back, token by token, the text that StringOutputStream builds, splitting it on "|". Each
 * read takes the next token, and a missing or unparsable token yields 0 or false instead of an
 * exception. Callers must therefore read fields in exactly the order they were written.
 */
package tallara;

import java.util.StringTokenizer;

class StringInputStream {
    String _source = null;
    StringTokenizer _tokenizer = null;
    String _delim = "|";

    public StringInputStream(String source) {
        if (source != null)
            _source = source;
        else
            _source = "";
        _tokenizer = new StringTokenizer(_source, _delim);
    }
    public short readShort() {
        short read;
        try {
            read = Short.parseShort(_tokenizer.nextToken());
        } catch (Exception e) {
            read = 0;
        }
        return read;
    }    
    /**
     * Parses a signed byte from -128 to 127, matching StringOutputStream's cast; callers mask the
     * result with 0xFF, so 200, which is written as -56, reads back as 200.
     */
    public byte readByte() {
        byte read;
        try {
            read = Byte.parseByte(_tokenizer.nextToken());
        } catch (Exception e) {
            read = 0;
        }
        return read;
    }  
    public int readInt() {
        int read;
        try {
            read = Integer.parseInt(_tokenizer.nextToken());
        } catch (Exception e) {
            read = 0;
        }
        return read;
    }  
    /**
     * Boolean.valueOf gives true only for "true" in any letter case, so every other token reads as
     * false.
     */
    public boolean readBoolean() {        
        boolean bRead = false;
        try {
            bRead = Boolean.valueOf(_tokenizer.nextToken()).booleanValue();               
        } catch (Exception e) {
            bRead = false;
        }        
        return bRead;
    }    
    public void readFully(byte[] b) {
        String holder = "";
        String token;
        try {
            // joins tokens until b is filled, cutting the last one to fit; the separator that split
            // them was part of the value
            while (holder.length() < b.length && _tokenizer.hasMoreTokens()) {
                token = _tokenizer.nextToken();
                if (holder.length() > 0)
                    token = _delim + token;
                // For example, for 5 bytes and the tokens "ab" and "cde", this builds "ab|cd", and
                // the rest of the second token is lost.
                if ((token.length() + holder.length()) <= b.length)
                    holder = holder + token;
                else
                    holder = holder + token.substring(0, (b.length - holder.length()));
            }
            // If the tokens hold fewer characters than b needs, buf is shorter than b, the copy
            // throws, and b is filled with zeros.
            byte[] buf = holder.getBytes();
            for (int i = 0; i < b.length; i++) {
                b[i] = buf[i];
            }
        } catch (Exception e) {
            for (int i = 0; i < b.length; i++) {
                b[i] = 0;
            }
        }
    }    
}
