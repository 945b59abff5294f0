/*
 * Picks a random operation code from the set of question kinds enabled at construction. The
 * constructor fills operatorMap, in a fixed order, with one int code per enabled kind, and
 * operatorCount marks how many slots are filled. getOperator then picks one filled slot uniformly
 * with the shared Random.
 */
package com.ralrefen.android.mathAttack;

import java.util.Random;

public class OperatorBag 
{
	private boolean mAddition		= false;
	private boolean mSubtraction	= false;
	private boolean mMultiplication	= false;
	private boolean mDivision		= false;
	private boolean mPowers			= false;
	private boolean mCompound		= false;
	
	private int	operatorCount	= 0;
	private Random rand			= new Random();
	
	private final int mADDITION				= 1;
	private final int mSUBTRACTION			= 2;
	private final int mMULTIPLICATION		= 3;
	private final int mDIVISION				= 4;
	private final int mPOWER				= 5;
	private final int mCUBE					= 6;
	private final int mCOMPOUND				= 7;
	private final int mCOMPOUND1			= 8;
	private final int mCOMPOUND2			= 9;
	private final int mCOMPOUND3			= 10;

	private int[] operatorMap;
	
	public OperatorBag(boolean addition, boolean subtraction, boolean multiplication, boolean division, boolean powers, boolean compounds)
	{
		mAddition = addition;
		mSubtraction = subtraction;
		mMultiplication = multiplication;
		mDivision = division;
		mPowers = powers;
		mCompound = compounds;
		// Ten slots fit every code: four basic operations, two for powers and four for compounds.
		// Powers and compounds fill several slots, so they are drawn more often: with addition and
		// powers on, the map is [1, 5, 6], and addition comes up one time in three.
		operatorMap = new int[10];   
		
		
		if (mAddition)
		{
			operatorMap[operatorCount] = mADDITION;
			operatorCount++;
		}
		if(mSubtraction)
		{
			operatorMap[operatorCount] = mSUBTRACTION;
			operatorCount++;
		}
		if(mMultiplication)
		{
			operatorMap[operatorCount] = mMULTIPLICATION;
			operatorCount++;
		}
		if(mDivision)
		{
			operatorMap[operatorCount]= mDIVISION;
			operatorCount++;
		}
		if(mPowers)
		{
			operatorMap[operatorCount] = mPOWER;
			operatorCount++;
			operatorMap[operatorCount] = mCUBE;
			operatorCount++;
		}
		if(mCompound)
		{
			operatorMap[operatorCount] = mCOMPOUND;
			operatorCount++;
			operatorMap[operatorCount] = mCOMPOUND1;
			operatorCount++;
			operatorMap[operatorCount] = mCOMPOUND2;
			operatorCount++;
			operatorMap[operatorCount] = mCOMPOUND3;
			operatorCount++;
		}
	}
		
	private int getRandNum(int max) 
	{
		return rand.nextInt(max);
	}
	
	public int getOperator()
	{		
		// Only filled slots are eligible because the bound is operatorCount; if every flag was
		// false the count is 0, and Random.nextInt(0) throws IllegalArgumentException.
		int operator = getRandNum(operatorCount);
		return operatorMap[operator];
	}	
}
