/*
 * Three operations over an int array: an in-place replacement of values below 11 with 100,
 * exclusive prefix sums, and a total.
 */
package arrays;

public class IntArrayOps {

    public void replaceSmallValues(int[] valueArray){
        for(int i=0; i<valueArray.length; i++) {
            if(valueArray[i] < 11) {
                valueArray[i] = 100;
            }
        }
    }

    public int[] prefixSums(int[] valueArray){
        int[] prefixS = new int[valueArray.length];
        int runningTotal = 0;
        for(int i=0; i<valueArray.length; i++) {
            // Storing before adding makes each entry the sum of the earlier elements only, e.g.
            // {3, 4, 5} gives {0, 3, 7}.
            prefixS[i] = runningTotal;
            runningTotal += valueArray[i];
        }
        return prefixS;
    }

    public int sum(int[] valueArray){
        int total = 0;
        for(int i=0; i<valueArray.length; i++){
            total += valueArray[i];
        }
        return total;
    }
}
