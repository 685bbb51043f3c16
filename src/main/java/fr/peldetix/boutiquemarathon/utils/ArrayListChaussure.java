/*
 * An ArrayList of Chaussure whose lookups match elements by getId instead of equals, returning the
 * first match or -1.
 */
package fr.peldetix.boutiquemarathon.utils;

import fr.peldetix.boutiquemarathon.object.Chaussure;

import java.util.ArrayList;
import java.util.Iterator;

public class ArrayListChaussure extends ArrayList<Chaussure> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Arguments that are not Chaussure fall back to ArrayList's equals search; with ids [7, 3, 7],
	 * a query with id 7 gives 0.
	 */
	public int indexOf(Object object){
		int i = 0;		
		if(object instanceof Chaussure){
			Chaussure chaussure = (Chaussure) object;
			
			Iterator<Chaussure> itr = this.iterator();
			while (itr.hasNext()) {
				Chaussure iteratorChaussure = itr.next();
				
				if(iteratorChaussure.getId()==chaussure.getId()){
					return i;
				}
				i++;
			}
			
			return -1;
		}else{
			return super.indexOf(object);
		}
	}

	/**
	 * Same id search from a raw id, so no Chaussure object is needed.
	 */
	public int indexOf(int idChaussure) {
		Iterator<Chaussure> itr = this.iterator();
		int i = 0;
		while (itr.hasNext()) {
			Chaussure iteratorChaussure = itr.next();
			
			if(iteratorChaussure.getId()==idChaussure){
				return i;
			}
			i++;
		}
		
		return -1;
	}
}
