/*
 * Animal groups; All comes first, before the four concrete groups.
 */
package com.norrovex.animalsounds.data;

public enum AnimalGroup {
	All, Domestic, Wild, Birds, Other
}
