/*
 * Holds the shared state of an optimizer: the constructor creates an empty history, passes the
 * sample provider, fit context, vector and string to the subclass's setup, then stores the vector
 * as points. Subclasses supply setup, iterate and finish, while this base gives defaults for
 * iteration limits and step sizes and helpers that write 10 into the first matrix row.
 */
package com.ixnelix.optim;

import com.ixnelix.geometry.Matrix;
import com.ixnelix.projection.FitContext;
import com.ixnelix.projection.SampleProvider;

import java.util.Vector;

public abstract class AbstractOptimizer {

    protected Vector history;

    protected Vector results;

    protected int maxIterations;

    protected double tolerance;

    protected double epsilon;

    protected double scale;

    protected double initialStep;

    protected double maxStep;

    protected Vector points;

    protected static final double DEFAULT_PENALTY = 10.0D;

    protected static final double DEFAULT_PENALTY_2 = 10.0D;

    protected static final double DEFAULT_PENALTY_3 = 10.0D;

    protected static final double DEFAULT_PENALTY_4 = 10.0D;

    public AbstractOptimizer(SampleProvider sampleprovider,
                             FitContext fitcontext, Vector vector, String s) {
        history = new Vector();
        // setup runs before points is assigned, so inside setup the points field is still null and
        // the vector is reachable only through the parameter.
        setup(sampleprovider, fitcontext, vector, s);
        setPoints(vector);
    }

    public void setPoints(Vector vector) {
        points = vector;
    }

    public Vector getHistory() {
        return history;
    }

    public abstract void setup(SampleProvider sampleprovider,
                               FitContext fitcontext, Vector vector, String s);

    public abstract void iterate();

    public abstract void finish();

    public Vector getResults() {
        // Null unless a subclass assigns results.
        return results;
    }

    public void resetTolerances() {
        maxIterations = 10;
        tolerance = 1.0E-004;
        epsilon = 1.0E-007;
    }

    protected void fillBoundaryRow(Matrix matrix) {
        boolean flag = ModelBase.skipChecks;
        matrix.set(0, 0, 10D);
        matrix.set(0, 1, 10D);
        matrix.set(0, 2, 10D);
        matrix.set(0, 3, 10D);
        // With skipChecks set, the loop writes column 4 and stops; with 6 columns, column 5 keeps
        // its old value.
        for (int i = 4; i < matrix.getColumnCount(); i++) {
            matrix.set(0, i, 10D);
            if (flag)
                break;
        }
    }

    protected void fillRow(Matrix matrix) {
        boolean flag = ModelBase.skipChecks;
        for (int i = 0; i < matrix.getColumnCount(); i++) {
            matrix.set(0, i, 10D);
            // With skipChecks set, only column 0 receives 10.
            if (flag) return;
        }
    }

    protected void resetSteps() {
        initialStep = 1.0D;
        maxStep = 10D;
    }

    public void setScale(double d) {
        scale = d;
    }
}
