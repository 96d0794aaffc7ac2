/*
 * Orders MyContracts objects by name using a Collator for Locale.CHINA. This makes Chinese names
 * sort by collation order instead of raw code points. The raw Comparator casts both arguments, so
 * any other type raises ClassCastException.
 */
package project.rising.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import project.rising.MyContracts;

public class MyComparator implements Comparator{

	@Override
	public int compare(Object obj1, Object obj2) {
		MyContracts c1 = (MyContracts)obj1;
		MyContracts c2 = (MyContracts)obj2;

        // A new Collator is fetched on every comparison; results are folded to -1, 0 or 1.
        Collator myCollator = Collator.getInstance(Locale.CHINA);  


		if (myCollator.compare(c1.getName(), c2.getName())<0) {  
			return -1;  
		} else if (myCollator.compare(c1.getName(), c2.getName())>0) {  
			return 1;  
		} else {  
			return 0;  
		}  		
	}
   
 
}
