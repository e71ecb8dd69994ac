package caldeNia;

/**
 * Basic structure to save fragment informations
 * 
 * mass is mass or mz of the fragment
 * intensity is intensity of this mass
 */
public class fragment {
	
	/**
	 * Boxed values, so mass and intensity may be null.
	 */
	public Float mass;
	public String name;
	public Float intensity; 
	
	/**
	 * Leaves name null.
	 */
	public fragment(Float mass, Float intensity) {
		this.mass = mass;
		this.intensity = intensity;
	}
	
	public fragment(Float mass, String name, Float intensity) {
		this.mass = mass;
		this.name = name;
		this.intensity = intensity;
	}

}
