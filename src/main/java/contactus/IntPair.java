/*
 * Mutable pair of public int fields, both given by the constructor.
 */
package contactus;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second){
        this.first = first;
        this.second = second;
    }
}
