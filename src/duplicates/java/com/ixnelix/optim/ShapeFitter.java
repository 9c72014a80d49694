/*
 * Refines pose parameters by a damped least-squares search that matches two pose models built from
 * sampled data. setup asks the SampleProvider for samples per image and records, together, a
 * Point(imageIndex, code) in results and the converted sample matrix in history, so both lists are
 * read by the same index. iterate fits each entry on its own through computeError, while finish
 * fits all entries at once by stacking their residuals and derivatives into one system.
 * initialStep carries the damping scale from one call to the next, and the static
 * ModelBase.skipChecks flag switches many branches; setup has to run before iterate or finish,
 * which read results and history.
 */
package com.ixnelix.optim;

import com.ixnelix.projection.FitContext;
import com.ixnelix.projection.SampleProvider;
import com.ixnelix.projection.ViewState;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;

import java.awt.Point;
import java.util.Vector;

import javax.media.jai.ld;

public class ShapeFitter extends AbstractOptimizer
{
    /**
     * Mode given to setup; it is lower-cased and compared with strings[3] and strings[0] to choose
     * the sample code and the target model type.
     */
    String  mode;
    /**
     * Index into points of the view state that PoseModelThree targets use; set once by the
     * constructor.
     */
    int     lastIndex;
    /**
     * Filled by the static block; indices 0 and 3 are compared with the mode, and 1, 2 and 4
     * become the messages of the reported exceptions.
     */
    private static String[] strings;

    static {
        // Decoded once at class load, so every method reads the same values.
        final String[] decoded = new String[5];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        ShapeFitter.strings = decoded;
    }

    // XOR decoding with a five-value repeating key
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded texts share one instance.
        return new String(chars).intern();
    }
    
    /**
     * lastIndex is the last position in points unless the scene has extras, in which case it is
     * the one before; for example 5 points with one extra give 3, and with no extras give 4. With
     * skipChecks set it is instead the extras count minus one.
     */
    public ShapeFitter(final SampleProvider sampleProvider, final FitContext context, final Vector points, final String mode) {
        super(sampleProvider, context, points, mode);
        final int size = context.scene.extras.size();
        int lastIndex;
        if (!ModelBase.skipChecks) {
            if (size > 0) {
                lastIndex = points.size() - 2;
            }
            else {
                lastIndex = points.size() - 1;
            }
        }
        else {
            lastIndex = size - 1;
        }
        this.lastIndex = lastIndex;
    }
    
    /**
     * For each image index from 1 through the image count, requests samples with code 200 for mode
     * strings[3] or 201 for mode strings[0]. Only non-null, non-empty sets are kept, each adding a
     * Point(index, code) to a fresh results list and its matrix to history.
     */
    @Override
    public void setup(final SampleProvider sampleProvider, final FitContext fitContext, final Vector points, final String mode) {
        final boolean skipChecks = ModelBase.skipChecks;
        this.mode = mode;
        final int size = fitContext.scene.images.size();
        final boolean first = mode.toLowerCase().equals(ShapeFitter.strings[3]);
        if (!skipChecks) {
            if (first) {
                this.results = new Vector<>();
                // Image indices are 1-based here; iterate and finish subtract one when reading
                // points.
                for (int index = 1; index <= size; index++) {
                    final Vector samples = sampleProvider.getSamples(index, 200);
                    if (samples != null && samples.size() > 0) {
                        this.results.add(new Point(index, 200));
                        this.history.addElement(Coordinates.segmentsToMatrix(samples));
                    }
                }
                return;
            }
            if (mode.toLowerCase().equals(ShapeFitter.strings[0])) {
                this.results = new Vector<>();
                for (int index = 1; index <= size; index++) {
                    final Vector samples = sampleProvider.getSamples(index, 201);
                    if (samples != null && samples.size() > 0) {
                        this.results.add(new Point(index, 201));
                        this.history.addElement(Coordinates.segmentsToMatrix(samples));
                    }
                }
                return;
            }
        }
        else if ((first ? 1 : 0) <= size) {
            // with the flag set only one sample set is requested
            sampleProvider.getSamples(first ? 1 : 0, 201);
            return;
        }
        // Reached when the mode matches neither name, or, with skipChecks set, when the index
        // exceeds the image count; the error is printed and the method returns normally.
        try {
            throw new Exception(ShapeFitter.strings[4]);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Fits each history entry separately: the sample matrix's row block at 0 feeds a PoseModelTwo
     * tied to that entry's image view, the block at 2 feeds the target model, and computeError is
     * called until the error falls below tolerance, stops changing, or maxIterations passes run. A
     * null history is reported and the method returns; skipChecks or an empty history returns
     * before any work.
     */
    @Override
    public void iterate() {
        final boolean skipChecks = ModelBase.skipChecks;
        if (!skipChecks && this.history == null) {
            try {
                throw new Exception(ShapeFitter.strings[2]);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        final int count = this.history.size();
        if (skipChecks || count == 0) {
            return;
        }
        // Called once per call, not once per entry.
        this.resetTolerances();
        for (int index = 0; index < this.history.size(); index++) {
            if (this.history.get(index) == null) {
                continue;
            }
            // point.x is the 1-based image index stored by setup, hence the minus one.
            final Point point = (Point) this.results.get(index);
            final Matrix samples = (Matrix) this.history.get(index);
            final ModelBase source = new PoseModelTwo(samples.subMatrix(0, 2, 0, samples.getColumnCount()), (ViewState) this.points.get(point.x - 1));
            final ModelBase target;
            // Mode strings[3] pairs with a PoseModelThree on points[lastIndex]; mode strings[0]
            // pairs with a PoseModelOne on the last element of points; any other mode is reported
            // and ends the call.
            if (this.mode.toLowerCase().equals(ShapeFitter.strings[3])) {
                target = new PoseModelThree(samples.subMatrix(2, 2, 0, samples.getColumnCount()), (ViewState) this.points.get(this.lastIndex));
            }
            else if (this.mode.toLowerCase().equals(ShapeFitter.strings[0])) {
                target = new PoseModelOne(samples.subMatrix(2, 2, 0, samples.getColumnCount()), (ViewState) this.points.lastElement());
            }
            else {
                try {
                    throw new Exception(ShapeFitter.strings[1]);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
            // previous carries the last error so that two equal errors in a row end the loop.
            double previous = Double.POSITIVE_INFINITY;
            source.computeStep();
            boolean done = false;
            for (int iteration = 0; !done && iteration < this.maxIterations; iteration++) {
                this.resetSteps();
                final double error = this.computeError(source, target, index);
                done = error < this.tolerance || Coordinates.doublesEqual(previous, error);
                previous = error;
            }
        }
    }
    
    /**
     * Takes one damped step on the target's X, Y and Z and returns the resulting root-mean-square
     * residual. Residuals and derivatives come from ModelUtils for the current target, outliers
     * are trimmed when scale is finite, and the normal matrix J·Jᵀ and gradient r·Jᵀ are formed;
     * the step loop then raises or lowers initialStep until a trial lowers the RMS. Trimming also
     * shrinks the stored history matrix, so later calls see only the surviving points.
     */
    public double computeError(final ModelBase source, final ModelBase target, final int index) {
        final boolean skipChecks = ModelBase.skipChecks;
        // refresh and clear bracket every evaluation of the target model.
        target.refresh();
        final Matrix residuals = ModelUtils.combineResult(source, target);
        final Matrix derivatives = ModelUtils.computeDerivatives(source, target);
        target.clear();
        double squaredSum = this.scale;
        double count = Double.POSITIVE_INFINITY;
        if (!skipChecks) {
            if (this.scale < Double.POSITIVE_INFINITY) {
                // keep only the points whose squared residual stays below the scale
                final int[] kept = residuals.power(2.0).sumColumns().indicesBelow(Math.pow(this.scale, 2.0));
                // Trims only when some but not all points survive; if none survive, every point is
                // kept. Derivative columns come in three blocks of n, the residual column count,
                // so each kept index k keeps columns k, k+n and k+2n; for n = 4 and kept = [0, 2]
                // that gives [0, 2, 4, 6, 8, 10].
                if (kept.length > 0 && kept.length < residuals.getColumnCount()) {
                    final int[] keptColumns = new int[3 * kept.length];
                    System.arraycopy(kept, 0, keptColumns, 0, kept.length);
                    int second = kept.length;
                    int third = second + kept.length;
                    for (int position = 0; position < kept.length; position++) {
                        keptColumns[second++] = kept[position] + residuals.getColumnCount();
                        keptColumns[third++] = kept[position] + 2 * residuals.getColumnCount();
                    }
                    // Derivatives, residuals, both models and the stored samples are cut with the
                    // same indices so they stay column-aligned.
                    derivatives.keepColumns(keptColumns);
                    residuals.keepColumns(kept);
                    source.retainSources(kept);
                    target.retainTargets(kept);
                    ((Matrix) this.history.get(index)).keepColumns(kept);
                }
                else if (kept.length > residuals.getColumnCount()) {
                    try {
                        throw new Exception(ShapeFitter.strings[2]);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Flattening to one row lets the residuals multiply the transposed derivatives into a
            // gradient row.
            residuals.reshape(1, residuals.elementCount());
            squaredSum = residuals.power(2.0).sum();
            count = residuals.elementCount();
        }
        // With skipChecks set, squaredSum is scale and count is infinite, so rms is 0 for any
        // finite scale.
        double rms = Math.sqrt(squaredSum / count);
        final Matrix transposed = derivatives.transpose();
        final Matrix normal = derivatives.multiply(transposed);
        final Matrix gradient = residuals.multiply(transposed);
        final Matrix damping = new Matrix(1, normal.getRowCount());
        this.fillBoundaryRow(damping);
        // damped step: raise the damping until the error drops
        boolean improved = false;
        int iteration = 0;
        while (!improved && iteration < this.maxIterations) {
            // A larger initialStep weights the damping term more heavily; with checks on, a null
            // inverse ends the search without a step.
            final Matrix inverse = normal.plus(damping.times(Math.pow(this.initialStep, 2.0))).transpose().inverse();
            Matrix step = inverse;
            if (!skipChecks) {
                if (step == null) {
                    break;
                }
                step = gradient.multiply(inverse);
            }
            // saveState moves the target by the negated step and returns the old X, Y and Z for
            // undoing.
            final double[] saved = this.saveState(target, step.negate());
            target.update();
            final Matrix trial = ModelUtils.combineResult(source, target);
            target.clear();
            // Divides by the residual element count after any trimming, matching how rms was
            // computed.
            final double trialRms = Math.sqrt(trial.power(2.0).sum() / residuals.elementCount());
            improved = trialRms < rms;
            iteration++;
            // With skipChecks set, exactly one trial is made and it is always undone.
            if (skipChecks) {
                this.restoreState(target, saved);
                break;
            }
            // A success shrinks initialStep by maxStep for a bolder next step; a failure grows it
            // and undoes the move. For example, initialStep 1 and maxStep 10 give 0.1 after a
            // success and 10 after a failure.
            if (improved) {
                this.initialStep /= this.maxStep;
                rms = trialRms;
            }
            else {
                this.initialStep *= this.maxStep;
                this.restoreState(target, saved);
            }
        }
        // rms after the last accepted step, or the starting rms if no trial improved on it.
        final double result = rms;
        if (ld.w != 0) {
            ModelBase.skipChecks = !skipChecks;
        }
        return result;
    }
    
    /**
     * Fits all entries jointly: builds one source and target per entry as iterate does, then each
     * round stacks every entry's residuals and derivatives into one system and takes damped steps
     * through targets[0]. Rounds stop on convergence, after maxIterations rounds, or as soon as
     * one round's step loop spends all maxIterations attempts.
     */
    @Override
    public void finish() {
        final boolean skipChecks = ModelBase.skipChecks;
        if (!skipChecks && this.history == null) {
            try {
                throw new Exception(ShapeFitter.strings[2]);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        final int count = this.history.size();
        if (!skipChecks) {
            if (count == 0) {
                return;
            }
            this.resetTolerances();
        }
        // Sized to history; slots stay null for null history entries.
        final ModelBase[] sources = new ModelBase[this.history.size()];
        final ModelBase[] targets = new ModelBase[this.history.size()];
        final boolean first = this.mode.toLowerCase().equals(ShapeFitter.strings[3]);
        if (!skipChecks && first) {
            for (int index = 0; index < this.history.size(); index++) {
                if (this.history.get(index) == null) {
                    continue;
                }
                final Point point = (Point) this.results.get(index);
                final Matrix samples = (Matrix) this.history.get(index);
                sources[index] = new PoseModelTwo(samples.subMatrix(0, 2, 0, samples.getColumnCount()), (ViewState) this.points.get(point.x - 1));
                sources[index].computeStep();
                targets[index] = new PoseModelThree(samples.subMatrix(2, 2, 0, samples.getColumnCount()), (ViewState) this.points.get(this.lastIndex));
            }
        }
        else if (skipChecks || this.mode.toLowerCase().equals(ShapeFitter.strings[0])) {
            for (int index = first ? 1 : 0; index < this.history.size(); index++) {
                final Point point = (Point) this.results.get(index);
                final Matrix samples = (Matrix) this.history.get(index);
                sources[index] = new PoseModelTwo(samples.subMatrix(0, 2, 0, samples.getColumnCount()), (ViewState) this.points.get(point.x - 1));
                sources[index].computeStep();
                targets[index] = new PoseModelOne(samples.subMatrix(2, 2, 0, samples.getColumnCount()), (ViewState) this.points.lastElement());
                if (skipChecks) {
                    return;
                }
            }
            if (skipChecks) {
                try {
                    throw new Exception(ShapeFitter.strings[4]);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }
        else {
            try {
                throw new Exception(ShapeFitter.strings[4]);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        boolean converged = false;
        double previousRms = Double.POSITIVE_INFINITY;
        for (int round = 0; !converged && round < this.maxIterations; round++) {
            this.resetSteps();
            // Recounted each round because trimming in the previous round may have removed
            // columns; 3 * total bounds the stacked width.
            int total = 0;
            for (int index = 0; index < this.history.size(); index++) {
                total += ((Matrix) this.history.get(index)).getColumnCount();
            }
            // Three rows, matching the three parameters saveState changes.
            final Matrix jacobian = new Matrix(3, 3 * total);
            final Matrix allResiduals = new Matrix(1, 3 * total);
            int used = 0;
            for (int index = 0; index < this.history.size(); index++) {
                if (this.history.get(index) == null) {
                    continue;
                }
                targets[index].refresh();
                final Matrix residuals = ModelUtils.combineResult(sources[index], targets[index]);
                final Matrix derivatives = ModelUtils.computeDerivatives(sources[index], targets[index]);
                targets[index].clear();
                if (this.scale < Double.POSITIVE_INFINITY) {
                    final int[] kept = residuals.power(2.0).sumColumns().indicesBelow(Math.pow(this.scale, 2.0));
                    if (kept.length > 0 && kept.length < residuals.getColumnCount()) {
                        final int[] keptColumns = new int[3 * kept.length];
                        System.arraycopy(kept, 0, keptColumns, 0, kept.length);
                        int second = kept.length;
                        int third = second + kept.length;
                        for (int position = 0; position < kept.length; position++) {
                            keptColumns[second++] = kept[position] + residuals.getColumnCount();
                            keptColumns[third++] = kept[position] + 2 * residuals.getColumnCount();
                        }
                        derivatives.keepColumns(keptColumns);
                        residuals.keepColumns(kept);
                        sources[index].retainSources(kept);
                        targets[index].retainTargets(kept);
                        ((Matrix) this.history.get(index)).keepColumns(kept);
                    }
                    else if (kept.length > allResiduals.getColumnCount()) {
                        try {
                            throw new Exception(ShapeFitter.strings[2]);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                residuals.reshape(1, residuals.elementCount());
                // Each entry is written at column offset used, which then advances by that entry's
                // flattened residual count.
                allResiduals.setMatrix(0, used, residuals);
                jacobian.setMatrix(0, used, derivatives);
                used += residuals.getColumnCount();
            }
            double rms = Math.sqrt(allResiduals.power(2.0).sum() / allResiduals.elementCount());
            // Shrinks both stacked matrices to the columns actually filled, dropping the room left
            // by trimmed points.
            jacobian.setSize(jacobian.getRowCount(), used);
            allResiduals.setSize(allResiduals.getRowCount(), used);
            final Matrix transposed = jacobian.transpose();
            final Matrix normal = jacobian.multiply(transposed);
            final Matrix gradient = allResiduals.multiply(transposed);
            final Matrix damping = new Matrix(1, normal.getRowCount());
            this.fillBoundaryRow(damping);
            boolean improved = false;
            int iteration = 0;
            while (!improved && iteration < this.maxIterations) {
                final Matrix inverse = normal.plus(damping.times(Math.pow(this.initialStep, 2.0))).transpose().inverse();
                if (inverse == null) {
                    break;
                }
                final Matrix step = gradient.multiply(inverse);
                // The step changes only targets[0]'s parameters, and every target is then
                // re-evaluated for the trial sum.
                final double[] saved = this.saveState(targets[0], step.negate());
                double squaredSum = 0.0;
                for (int index = 0; index < this.history.size(); index++) {
                    targets[index].update();
                    final Matrix trial = ModelUtils.combineResult(sources[index], targets[index]);
                    targets[index].clear();
                    squaredSum += trial.power(2.0).sum();
                }
                // Divides by used, the number of stacked residual columns.
                final double trialRms = Math.sqrt(squaredSum / used);
                improved = trialRms < rms;
                iteration++;
                if (improved) {
                    this.initialStep /= this.maxStep;
                    rms = trialRms;
                }
                else {
                    this.initialStep *= this.maxStep;
                    this.restoreState(targets[0], saved);
                }
            }
            // Running out of attempts ends finish without further rounds.
            if (iteration >= this.maxIterations) {
                return;
            }
            // Needs both a small RMS and a drop under epsilon; since previousRms starts at
            // infinity, at least two rounds run before convergence.
            converged = rms < this.tolerance && previousRms - rms < this.epsilon;
            previousRms = rms;
        }
    }
    
    /**
     * Adds the first three elements of matrix to the model's X, Y and Z and returns the previous
     * values in an array sized to matrix, of which only indices 0 to 2 are filled. For example X =
     * 1 and step element 0.5 give X = 1.5 and array[0] = 1.
     */
    private double[] saveState(final ModelBase modelBase, final Matrix matrix) {
        final double[] array = new double[matrix.elementCount()];
        array[0] = modelBase.getParams().getX();
        array[1] = modelBase.getParams().getY();
        array[2] = modelBase.getParams().getZ();
        modelBase.getParams().setX(array[0] + matrix.get(0, 0));
        modelBase.getParams().setY(array[1] + matrix.get(0, 1));
        modelBase.getParams().setZ(array[2] + matrix.get(0, 2));
        return array;
    }
    
    /**
     * Undoes saveState by writing back the three saved values.
     */
    private void restoreState(final ModelBase modelBase, final double[] array) {
        modelBase.getParams().setX(array[0]);
        modelBase.getParams().setY(array[1]);
        modelBase.getParams().setZ(array[2]);
    }
}
