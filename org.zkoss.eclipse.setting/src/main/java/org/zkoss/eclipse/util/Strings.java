/*
 * String helpers used across the plugin: null-tolerant comparison and emptiness checks, literal
 * replacement, regex splitting that can keep the separators, StringBuffer concatenation with an
 * optional line end, and a reversible escape scheme in which each escaped character becomes the
 * escaper followed by its code in four hex digits. escape and unescape pair up through the same
 * escaper, which defaults to '@'.
 */
package org.zkoss.eclipse.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Strings {
    public static final String END_OF_LINE = "\n";
    
    public static String char2String(char[] chars){
        if(chars == null) return "";
        return new String(chars);
    }
    
    
    /**Replace all the matched strings.
     */
    public static String replace(String srcString ,String oldStr , String newStr){
        if(srcString==null) return null;
        String normalString = "";
        int leng=srcString.length();
        int startIndex=0;
        int startIndex_prev=0;
        int searchIndex_add=oldStr.length();
        // Scans left to right without regex, e.g. replace("a-b-c", "-", "+"): matches at 1 and 3
        // build "a+b+", the loop stops when no match remains, and the tail "c" gives "a+b+c".
        while((startIndex+searchIndex_add-1)<leng){
            if (srcString.indexOf(oldStr,startIndex)>-1){
                startIndex=srcString.indexOf(oldStr, startIndex_prev);
                normalString+=srcString.substring(startIndex_prev,startIndex)+newStr;
                startIndex+=searchIndex_add;
                startIndex_prev=startIndex;
            }else{
                break;
            }
        }
        // startIndex now sits just past the last replaced match, or at 0 when nothing matched, so
        // this appends the untouched remainder.
        normalString += srcString.substring(startIndex, srcString.length());        
        return normalString;
    }
    
    public static void append(StringBuffer sb ,Object... strings){
        for (Object obj : strings) {
            sb.append(obj);
        }
    }
    
    public static StringBuffer append(Object... strings){
        StringBuffer sb = new StringBuffer();
        for (Object obj : strings) {
            sb.append(obj);
        }
        return sb;
    }
    
    public static void appendln(StringBuffer sb ,Object... strings){
        for (Object obj : strings) {
            sb.append(obj);
        }
        sb.append(END_OF_LINE);
    }
    

    public static StringBuffer appendln(Object... strings){
        StringBuffer sb = new StringBuffer();
        for (Object obj : strings) {
            sb.append(obj);
        }
        sb.append(END_OF_LINE);
        return sb;
    }
    
    
    //By behalf of string.equals(obj);
    public static boolean equals(String a, String b){
        // The identity test makes two nulls equal; a null a with a non-null b gives false.
        if (a == b) return true;
        if(a != null) return a.equals(b);
        return false;
    }

    /**
     * Punctuation that escape leaves as it is unless the caller lists it in escapes.
     */
    static char[] ascii0 = {' ', '.', '/', '-', '_', '?', '`', '~', '!',
        '@', '#', '$', '%', '^', '&', '*', '(', ')', '+',
        '=', '|', '\\', '[', ']', '{', '}', ';', ':', 
        '\'', '"', '<', '>', ','};

    public static String escape(String src, char[] escapes) {
        return escape(src, escapes, false, '@');
    }
    
    public static String escape(String src, char[] escapes, boolean asciionly, char escaper) {        
        StringBuffer tmp = new StringBuffer();
        // Each source char becomes at most five chars, so this reserves the room up front.
        tmp.ensureCapacity(src.length()*6);
        outer:
        for (int i = 0; i < src.length(); i++) {
            char ch = src.charAt(i);
            // The escaper itself is always encoded, so unescape can treat every escaper as the
            // start of a code; e.g. "a@b" becomes "a@0040b".
            if (ch == escaper) {
                tmp.append(escaper);
                tmp.append(toHex(ch, 4));
                continue;
            }
            for (int j = 0; j < escapes.length; j++)
                if (ch == escapes[j]) {
                    tmp.append(escaper);
                    tmp.append(toHex(ch, 4));
                    continue outer;
                }

            // With asciionly set, letters and digits above 0x7f are encoded instead of copied.
            if ((Character.isDigit(ch) || Character.isLetter(ch)) 
                    && (ch <= 0x7f || !asciionly)) {
                tmp.append(ch);
                continue;
            }
            for (int j = 0; j < ascii0.length; j++) {
                if (ch == ascii0[j]) {
                    tmp.append(ch);
                    continue outer;
                }
            }
            // Any char not handled above, such as a control char, is encoded.
            tmp.append(escaper);
            tmp.append(toHex(ch, 4));
        }

        return tmp.toString();
    }

    static char[] HEX = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
        'A', 'B', 'C', 'D', 'E', 'F'
    };

    static char[] toHex(char ch, int length) {
        char[] val = new char[length];
        // Fills from the right, lowest nibble first, so toHex('@', 4) gives 0040; bits beyond
        // length digits are dropped.
        for (int i = val.length - 1, x = ch; i >= 0; i--) {
            val[i] = HEX[x & 0xf];
            x >>= 4;
        }
        return val;
    }

    public static String unescape(String src, char[] escapes) {
        return unescape(src, escapes, '@');
    }
    
    public static String unescape(String src, char[] escapes, char escaper) {
        StringBuffer tmp = new StringBuffer();
        tmp.ensureCapacity(src.length());
        int lastPos = 0, pos = 0;
        while (lastPos < src.length()) {
            pos = src.indexOf(escaper, lastPos);
            // An escaper at the current position means the next four chars are a hex code, e.g.
            // "@0040" becomes '@'.
            if (pos == lastPos) {
                char ch = (char) Integer.parseInt(
                        src.substring(pos + 1, pos + 5), 16);
                tmp.append(ch);
                lastPos = pos + 5;
            }else if(pos == -1){
                tmp.append(src.substring(lastPos));
                lastPos = src.length();
            }else {
                tmp.append(src.substring(lastPos, pos));
                lastPos = pos;
            }
            continue;
        }

        return tmp.toString();
    }
    
    
    public static boolean hasValue(String str){
    	if(str != null && !str.equals("")){
    		return true;
    	}else{
    		return false;
    	}
    }
    
    /**
     * Splits on a regex; empty pieces between adjacent matches or before a leading match are
     * skipped, e.g. split("a,,b", ",", false) gives a and b, and with returnPattern true gives a,
     * ",", ",", b.
     */
    public static String[] split(String exp,String pattern, boolean returnPattern){
    	ArrayList<String> result = new ArrayList<String>();
    	Pattern p = Pattern.compile(pattern);
    	Matcher m = p.matcher(exp);
    	int start=0,end=0,lend=0;
    	while(m.find()){
    		start = m.start();
    		end = m.end();
    		if(lend != start){
    			String t = exp.substring(lend,start);
    			result.add(t);
    		}
    		if(returnPattern){
    			String t= exp.substring(start,end);
    			result.add(t);
    		}
    		lend=end;
    	}
    	if(lend < exp.length()){
    		String t = exp.substring(lend,exp.length());
    		result.add(t);
    	}
    	return result.toArray(new String[result.size()]);
    }
    
    public static String upercaseFirstChar(String input) {
        // Empty or single-char input is upper-cased whole.
        if(input.length()<=1){
            return input.toUpperCase();
        }
        String first = input.substring(0,1);
        first = first.toUpperCase();
        return first + input.substring(1);
    }
    
    
    
    //TODO UnitTest
    public static String delete(String text,int offset,int length){
        // Both bounds are checked so the error names the text length and the bad position; e.g.
        // delete("abcdef", 1, 2) gives "adef".
        if(offset > text.length()){
            throw new IllegalArgumentException("the offset is out of bound, " + text.length() + " : " + offset);
        }
        if(offset+length > text.length()){
            throw new IllegalArgumentException("the offset+length is out of bound, " + text.length() + " : " + (offset+length));
        }
        String part1 = text.substring(0,offset);
        String part2 = text.substring(offset+length,text.length());
        return part1+part2;
    }
}
