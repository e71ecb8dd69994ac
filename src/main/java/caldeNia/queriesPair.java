/*
 * Estimates an intensity ratio between two variants of a query. For each fragment position it
 * takes the C and Z masses from both queries, plus Z2 when the strategy is "ETD", looks up their
 * intensities in the stringIons peaks and divides A by B. The constructor runs the whole
 * calculation only when both queries are valid and carry the same number of modifications;
 * otherwise every ratio stays 0.0. singleRatio averages the ratios for each ion type, and getRatio
 * combines those per-type averages.
 */
package caldeNia;

import java.util.ArrayList;

public class queriesPair 
{
    private double precision;
    private String strategy;
    private query A;
    private query B;
    private stringIons ions;
    /**
     * Per-type averages filled by calculateRatios; 0.0 means no usable ratio, and each combining
     * method counts only values above zero.
     */
    private double ratioC;
    private double ratioZ;
    private double ratioZ2;
    private printer p;
    private double ratioMaxDiff;
    private boolean oneRatio;

    public queriesPair(query a, query b, stringIons ions, double precision, printer p, double ratioMaxDiff, String strategy)
    {
        ratioC = 0.0;
        ratioZ = 0.0;
        ratioZ2 = 0.0;
        oneRatio = false;
        
        if(a.valid && b.valid && (a.modifications.length == b.modifications.length))
        {
            A = a;
            B = b;
            this.ions = ions;
            this.precision = precision;
            this.strategy = strategy;
            this.p = p;
            this.ratioMaxDiff = ratioMaxDiff;
            calculateRatios();
        }
    }

    /**
     * Returns the mean of the positive per-type ratios, or 0.0 when there is none; getAverage also
     * sets oneRatio when only one type contributed.
     */
    public double getRatio()
    {
        double average = getAverage();

        if(average == 0)
        {
            return 0;
        }

        if(oneRatio == true)
        {
            return average;
        }
        
        return average;
    }

    /**
     * Sample standard deviation of the positive per-type ratios around the given average (dividing
     * by counter - 1), then scaled by a fixed divisor when there are two or three values.
     */
    private double totalRatioStandardDeviation(double average)
    {
        double sum = 0.0;
        int counter = 0;

        if(ratioC > 0)
        {
            sum += (ratioC - average)*(ratioC - average);
            counter++;
        }
        if(ratioZ > 0)
        {
            sum += (ratioZ - average) * (ratioZ - average);
            counter++;
        }
        if(ratioZ2 > 0)
        {
            sum += (ratioZ2 - average) * (ratioZ2 - average);
            counter++;
        }

        double dev = sum/(counter - 1);
        dev = Math.sqrt(dev);
        if(counter == 2)
        {
            dev /= 0.79788;
        }
        else if(counter == 3)
        {
            dev /= 0.88623;
        }
        return dev;
    }

    private double getAverage()
    {
        double sum = 0.0;
        int counter = 0;

        if(ratioC > 0)
        {
            sum += ratioC;
            counter++;
        }
        if(ratioZ > 0)
        {
            sum += ratioZ;
            counter++;
        }
        if(ratioZ2 > 0)
        {
            sum += ratioZ2;
            counter++;
        }

        if(counter > 0)
        {
            if(counter == 1)
            {
                oneRatio = true;
            }
            return sum/counter;
        }
        else
        {
            return 0.0;
        }
    }

    private void calculateRatios()
    {   
        ratioC = singleRatio("C");
        ratioZ = singleRatio("Z");
        // ratioZ2 is computed only for the "ETD" strategy; otherwise it stays 0.0 and the
        // averaging ignores it.
        if(strategy.equals("ETD"))
        {
            ratioZ2 = singleRatio("Z2");
        }
    }

    /**
     * Averages the A/B intensity ratios for one ion type over all positions, skipping positions
     * whose two masses lie within precision and ratios of 0.0. If the population standard
     * deviation exceeds 50% of the mean, the type is rejected as 0.0. For example, ratios 4.0 and
     * 1.0 give mean 2.5, deviation 1.5 and 60%, so the result is 0.0; ratios 2.0 and 1.0 give 1.5,
     * 0.5 and 33%, and are kept.
     */
    private double singleRatio(String type)
    {
        double ratio = 0.0;
        double average = 0.0;
        double sum = 0.0;
        ArrayList<Double> ratioList = new ArrayList<Double>();
        int count = A.modifications.length;

        for(int i = 0; i < count; i++)
        {
            ratio = 0.0;
            double massA = getMass(A, i, type);
            double massB = getMass(B, i, type);
            double diff = massA - massB;
            if(Math.abs(diff) > precision)
            {
                ratio = ratio(massA, massB);
            }
            if(ratio != 0.0)
            {
                ratioList.add(ratio);
                sum += ratio;
            }
        }
        // count now holds the number of usable ratios, so an empty list leaves average at 0.0 and
        // no division by zero happens.
        count = ratioList.size();
        if(count > 0)
        {
            average = sum/count;
            double stdDev = stdDeviation(ratioList, average);
            double percentage = stdDev/average * 100;
            if(percentage > 50.0)
            {
                average = 0.0;
            }
        }

        return average;        


    }

    /**
     * Population standard deviation (it divides by count, not count - 1); the only caller passes a
     * non-empty list.
     */
    private double stdDeviation(ArrayList<Double> ratios, double average)
    {
        int count = ratios.size();
        double sum = 0.0;
        for(int i = 0; i < count; i++)
        {
            double current = ratios.get(i);
            sum += ((current - average)*(current - average));
        }
        double stdDev = Math.sqrt(sum/count);
        return stdDev;
    }

    /**
     * An unknown type yields 0.0 for both queries, so the difference test in singleRatio skips
     * that position.
     */
    private double getMass(query Q, int index, String type)
    {
        if(type.equals("C"))
        {
            return Q.getC(index);
        }
        else if(type.equals("Z"))
        {
            return Q.getZ(index);
        }
        else if(type.equals("Z2"))
        {
            return Q.getZ2(index);
        }
        return 0.0;
    }

    /**
     * Looks up each mass within precision; if either intensity is 0.0, including when no peak is
     * found, the result is 0.0, which singleRatio drops.
     */
    private double ratio(double massA, double massB)
    {
        double ratio = 0.0;

        double intA = ions.getIntensity(massA, precision);
        double intB = ions.getIntensity(massB, precision);
        
        if(intA != 0.0 && intB != 0.0)
        {
            ratio = intA/intB;
        }
        else
        {
            return 0.0;
        }
        return ratio;
    }
}
