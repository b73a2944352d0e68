/*
 * Quiz difficulty levels, ordered from easiest to hardest.
 */
package com.norrovex.animalsounds.data;

public enum Level {
	Easy, Medium, Hard
}
