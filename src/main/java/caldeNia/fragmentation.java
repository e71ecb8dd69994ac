package caldeNia;

import java.util.HashMap;

/**
 * Calculate theoretical molecule fragmentations
 * Sample use:
 * fragmentation f = new fragmentation();
 * double rightIon = f.getTheoreticalFragmentation("MYPEPTIDE", "ETD").R[7];
 */
public class fragmentation {

	// Already calculated sequences
	private HashMap readySequences = new HashMap();
	
	// list of ammino acid parts weights
	private HashMap parts = new HashMap();
	
	// Constants used for ions calculations
	private Double ETDbeginC = 18.033807;
	private Double ETDbeginZ = 2.999107;
	private Double CIDbeginB = 1.007807;
	private Double CIDbeginY = 19.017807;
	
	// Instance for each checked sequence
	public class Sequence{
		
		public Double sumLeft;
		public Double sumRight;
		// L irs left flank
		public double[] L;
		// R is right flank
		public double[] R;
		
		public String sequence;
		
		/**
		 * Calculate all partial sums of all possible sequence fragments
		 * (dividing in part to the left of selected point and to the right of selected point
		 *  in theoretical sequence)
		 */
		public Sequence(String seq, String strategy){
			sequence = seq;
			
			// Initialize
			if(strategy.equals("ETD")){
				sumLeft  = ETDbeginC;
				sumRight = ETDbeginZ;
			}
			else{
				sumLeft  = CIDbeginB;
				sumRight = CIDbeginY;
			}
			
			int sequenceLength = seq.length();
			
			L = new double[sequenceLength];
			R = new double[sequenceLength];
			
			for(int i=0; i<sequenceLength; i++){
				char letterLeft  = seq.charAt(i);
				// The right flank is read from the end, so R[i] covers the last i+1 letters.
				char letterRight = seq.charAt(sequenceLength-1-i);
				
				// The last position has no bond left to split, so it stays 0
				if( i < (sequenceLength-1) ){
					// Each letter except the last must be a key in parts, boxed as Character;
					// other letters fail on unboxing. For "AG" under CID, L[0] = 1.007807 +
					// 71.037114 = 72.044921 and R[0] = 19.017807 + 57.021464 = 76.039271.
					sumLeft  = sumLeft  + (Double) parts.get(letterLeft);
					sumRight = sumRight + (Double) parts.get(letterRight);
					// Fill partial sums
					L[i] = sumLeft;
					R[i] = sumRight;
				}
				
			}
			
		}
		
		// Return left fragment size of right point in sequence
		// 0 is from first letter, 1 from first two letters etc.
		public double getLeft(int point){
			// Valid points run from 0 to length-1, and the last point always holds 0.
			return L[point];
		}
		

		public double getRight(int point){
			return R[point];
		}
		
	}
	
	public fragmentation(){
		
		// Fill hash table with list of weights of ammino acids parts
		parts.put('A', 71.037114);
		parts.put('R', 156.101111);
		parts.put('N', 114.042927);
		parts.put('D', 115.026943);
		parts.put('C', 103.009185);
		parts.put('E', 129.042593);
		parts.put('Q', 128.058578);
		parts.put('G', 57.021464);
		parts.put('H', 137.058912);
		parts.put('I', 113.084064);
		parts.put('L', 113.084064);
		parts.put('K', 128.094963);
		parts.put('M', 131.040485);
		parts.put('F', 147.068414);
		parts.put('P', 97.052764);
		parts.put('S', 87.032028);
		parts.put('T', 101.047679);
		parts.put('W', 186.079313);
		parts.put('Y', 163.063329);
		parts.put('V', 99.068414);
		
	}
	
	/**
	 * Define ranges of each possible fragment
	 * @param sequence amino acid sequence
	 * @param strategy fragmentation strategy, "ETD" or other for CID
	 * @return calculated (or cached) sequence fragmentation
	 */
	public Sequence getTheoreticalFragmentation(String sequence, String strategy){
		
		// Results differ per strategy, so cache them per strategy and sequence
		String key = strategy + ":" + sequence;
		// The cache is never cleared, and every caller gets the same Sequence, whose public arrays
		// are shared.
		if(readySequences.containsKey(key)){
			//then return from dictionary
			return (Sequence) readySequences.get(key);
		}
		else{
			// else add to dictionary and return
			Sequence tmp = new Sequence(sequence, strategy);
			readySequences.put(key, tmp);
			return tmp;
		}
		
	}
	
}
