/*
 * An ArrayList of TypeChaussure whose indexOf matches by getId, returning the first equal id or
 * -1.
 */
package fr.peldetix.boutiquemarathon.utils;

import fr.peldetix.boutiquemarathon.object.TypeChaussure;

import java.util.ArrayList;
import java.util.Iterator;

public class ArrayListTypeChaussure extends ArrayList<TypeChaussure> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Other argument types use ArrayList's equals search; with ids [2, 5], a query with id 5 gives
	 * 1.
	 */
	public int indexOf(Object object){
		int i = 0;		
		if(object instanceof TypeChaussure){
			TypeChaussure typeChaussure = (TypeChaussure) object;
			
			Iterator<TypeChaussure> itr = this.iterator();
			while (itr.hasNext()) {
				TypeChaussure iteratorTypeChaussure = itr.next();
				
				if(iteratorTypeChaussure.getId()==typeChaussure.getId()){
					return i;
				}
				i++;
			}
			
			return -1;
		}else{
			return super.indexOf(object);
		}
	}
}
