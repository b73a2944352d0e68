/*
 * Builds a fresh list of animal groups on each call; its order sets the spinner order, so All
 * comes first.
 */
package com.norrovex.animalsounds.data;

import java.util.ArrayList;

public class AnimalGroups {
	
	public static ArrayList<AnimalGroup> getAnimalGroups() {
		ArrayList<AnimalGroup> array = new ArrayList<>();
		
		array.add(AnimalGroup.All);
		array.add(AnimalGroup.Domestic);
		array.add(AnimalGroup.Wild);
		array.add(AnimalGroup.Birds);
		array.add(AnimalGroup.Other);
		
		return array;
	}
}
