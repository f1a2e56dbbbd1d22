/*
 * Returns current load as a truncated percentage, e.g. 4500/5000 gives 90.
 */
package jp.co.talrolor.ynomoto.pmft;

class PowerUsageCalc {
	public int calculate(int currentKw, int maximumKw) {
		return (int) (((float) currentKw / maximumKw) * 100);
	}
}
