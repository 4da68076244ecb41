// Stand-in for JMSL (not the real library): written from what the plug-ins call.
package com.softsynth.jmsl;

import java.util.Arrays;
import java.util.Vector;

/** A list of elements, each a double[] of dimension() values. */
public class MusicShape implements DimensionNameSpace, Cloneable {
	private String[] names;
	private double[] lowLimits;
	private double[] highLimits;
	private double[] defaults;
	private Vector<double[]> elements = new Vector<double[]>();
	Instrument instrument;
	double timeStretch = 1.0;

	public MusicShape(int dimension) {
		names = new String[dimension];
		lowLimits = new double[dimension];
		highLimits = new double[dimension];
		defaults = new double[dimension];
		for (int i = 0; i < dimension; i++) {
			names[i] = "dimension" + i;
			highLimits[i] = 1.0;
		}
	}

	/** An empty shape with ns's dimension count, names, limits and defaults. */
	public MusicShape(DimensionNameSpace ns) {
		this(ns.dimension());
		for (int i = 0; i < dimension(); i++) {
			names[i] = ns.getDimensionName(i);
			lowLimits[i] = ns.getLowLimit(i);
			highLimits[i] = ns.getHighLimit(i);
			defaults[i] = ns.getDefault(i);
		}
	}

	/** Names dimensions 0..3 duration, pitch, amplitude, hold, with their limits and defaults. */
	public void useStandardDimensionNameSpace() {
		String[] standardNames = { "duration", "pitch", "amplitude", "hold" };
		double[] highs = { 8.0, 127.0, 1.0, 8.0 };
		double[] standardDefaults = { 1.0, 60.0, 0.5, 0.8 };
		for (int i = 0; i < standardNames.length; i++) {
			names[i] = standardNames[i];
			lowLimits[i] = 0.0;
			highLimits[i] = highs[i];
			defaults[i] = standardDefaults[i];
		}
	}

	public int dimension() {
		return names.length;
	}

	public String getDimensionName(int i) {
		return names[i];
	}

	public double getLowLimit(int i) {
		return lowLimits[i];
	}

	public double getHighLimit(int i) {
		return highLimits[i];
	}

	public double getDefault(int i) {
		return defaults[i];
	}

	public static double[] getDefaultArray(DimensionNameSpace ns) {
		double[] dar = new double[ns.dimension()];
		for (int i = 0; i < dar.length; i++) {
			dar[i] = ns.getDefault(i);
		}
		return dar;
	}

	public void add(double[] element) {
		elements.addElement(element);
	}

	public void add(double value) {
		add(new double[] { value });
	}

	public double[] get(int i) {
		return elements.elementAt(i);
	}

	public double get(int i, int j) {
		return get(i)[j];
	}

	public void set(double value, int i, int j) {
		get(i)[j] = value;
	}

	public int size() {
		return elements.size();
	}

	public void removeAll() {
		elements.removeAllElements();
	}

	/** Multiplies dimension dim of the elements start..end (inclusive) by factor. */
	public void scale(double factor, int start, int end, int dim) {
		for (int i = start; i <= end; i++) {
			set(get(i, dim) * factor, i, dim);
		}
	}

	/** Randomly permutes the values of dimension dim among the elements start..end (inclusive). */
	public void scramble(int start, int end, int dim) {
		for (int i = end; i > start; i--) {
			int k = start + JMSLRandom.choose(i - start + 1);
			double value = get(i, dim);
			set(get(k, dim), i, dim);
			set(value, k, dim);
		}
	}

	/** Durations to start times: each element gets the sum of the values before it. */
	public void integrate(int dim) {
		double sum = 0.0;
		for (int i = 0; i < size(); i++) {
			double value = get(i, dim);
			set(sum, i, dim);
			sum += value;
		}
	}

	/** Start times to durations: the next start minus its own; the last gets lastTime minus its start. */
	public void differentiate(double lastTime, int dim) {
		for (int i = 0; i < size(); i++) {
			double next = (i + 1 < size()) ? get(i + 1, dim) : lastTime;
			set(next - get(i, dim), i, dim);
		}
	}

	public void setInstrument(Instrument instrument) {
		this.instrument = instrument;
	}

	public void setTimeStretch(double timeStretch) {
		this.timeStretch = timeStretch;
	}

	/** @return Java source text that rebuilds this shape */
	public String dumpSource() {
		StringBuilder src = new StringBuilder("// dimensions: ").append(String.join(", ", names)).append('\n');
		src.append("MusicShape musicShape = new MusicShape(").append(dimension()).append(");\n");
		for (double[] element : elements) {
			String values = Arrays.toString(element);
			src.append("musicShape.add(new double[] {").append(values, 1, values.length() - 1).append("});\n");
		}
		return src.toString();
	}

	public void print() {
		for (int i = 0; i < size(); i++) {
			System.out.println(i + ": " + Arrays.toString(get(i)));
		}
	}

	public Object clone() {
		try {
			MusicShape copy = (MusicShape) super.clone();
			copy.names = names.clone();
			copy.lowLimits = lowLimits.clone();
			copy.highLimits = highLimits.clone();
			copy.defaults = defaults.clone();
			copy.elements = new Vector<double[]>();
			for (double[] element : elements) {
				copy.add(element.clone());
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
