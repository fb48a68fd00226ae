/*
 * Builds a "|"-separated text of values for StringInputStream to read back in the same order;
 * getString returns everything written so far.
 */
package tallara;

class StringOutputStream{
    StringBuffer _dest = null;
    String _delim = "|";
    public StringOutputStream() {
        _dest = new StringBuffer();        
    }
    public String getString() {
        return _dest.toString();
    }    
    public void writeShort(int s) {        
        // The cast wraps out-of-range values, so 40000 is written as -25536.
        _dest.append(Short.toString((short) s));
        _dest.append(_delim);        
    }
    public void writeByte(int b){
        _dest.append(Byte.toString((byte) b));
        _dest.append(_delim);          
    }
    public void writeInt(int i){
        _dest.append(Integer.toString(i));
        _dest.append(_delim);
    }
    public void writeBytes(String s){
        // The string goes in as it is, so a "|" inside it splits it into several tokens, which
        // StringInputStream.readFully joins back together.
        _dest.append(s);
        _dest.append(_delim);
    }
    public void writeBoolean(boolean bool){        
        _dest.append(String.valueOf(bool));
        _dest.append(_delim);
    }
    public void flush(){
    }
}
