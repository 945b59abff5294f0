/*
 * Names the four basic arithmetic operations, with no other members.
 */
package com.ralrefen.android.mathAttack;

public enum Operator
{
	ADDITION,
	SUBTRACTION,
	MULTIPLICATION,
	DIVISION
}
