/*
 * Holds one int and one String together in public, mutable fields.
 */
package caldeNia;

public class IntStrPair {
	
    public int num;
    public String str;

    public IntStrPair(int num, String str) {
        this.num = num;
        this.str = str;
    }

}
