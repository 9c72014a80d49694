/*
 * Fits pairs of parametric models to sampled point data by damped least squares. setup samples one
 * matrix per pair point from the provider and stores it in history. iterate then tunes each pair
 * alone through optimizePair. finish tunes all pairs together in one parameter vector: four
 * entries are shared by every model, and the pitch, roll and start-angle entries are chained so
 * the second model of one pair moves with the first model of the next. Both passes read and update
 * the inherited tolerance, scale, step, factor, epsilon and maxIterations state, and outlier
 * filtering trims the stored history matrices in place, so setup must run first and later rounds
 * see only the kept points.
 */
package com.ixnelix.optim;

import com.ixnelix.projection.FitContext;
import com.ixnelix.projection.SampleProvider;
import com.ixnelix.projection.ViewState;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;

import java.awt.Point;
import java.util.Vector;

/**
 * Extends AbstractOptimizer, whose results, history and points fields and numeric settings
 * (tolerance, scale, step, factor, epsilon, maxIterations) every method here reads, and whose step
 * value the trial loops change between calls.
 */
public class PathOptimizer extends AbstractOptimizer
{
    /**
     * Two messages filled by the static block. Entry 0 is printed when finish finds no history or
     * an inlier count exceeds the residual width; entry 1 is printed when iterate finds no
     * history.
     */
    private static String[] messages;

    // decodes the message table used for error reports
    static
    {
        // Each of the two strings goes through the same state machine. State 1 stops once index
        // reaches the length; otherwise state 0 XORs one character with a key picked by its
        // position and returns to state 1. Each character is therefore changed exactly once before
        // the text is interned.
        String[] decoded = new String[2];
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int state;

        // Starting in state 0 for a one-character string and state 1 otherwise gives the same
        // result, because state 1 moves to state 0 whenever characters remain.
        if (length == 1)
        {
            state = 0;
        }
        else
        {
            state = 1;
        }

        while (true)
        {
            if (state == 0)
            {
                char[] target = buffer;
                int position = index;

                while (true)
                {
                    char current = target[position];
                    char key;

                    // The key cycles through five characters by position, so position 5 uses the
                    // same key as position 0 and position 7 the same as position 2.
                    switch (index % 5)
                    {
                        case 0:
                            key = 'C';
                            break;

                        case 1:
                            key = 'D';
                            break;

                        case 2:
                            key = 'u';
                            break;

                        case 3:
                            key = 'k';
                            break;

                        default:
                            key = '`';
                            break;
                    }

                    target[position] = (char)(current ^ key);
                    index++;

                    // limit is nonzero whenever this state is reached, so this inner loop handles
                    // one character per pass and never reaches the reassignment below.
                    if (limit != 0)
                    {
                        break;
                    }

                    target = buffer;
                    position = limit;
                }

                state = 1;
                continue;
            }

            if (limit <= index)
            {
                // Once every character is processed the first message is stored, and the second
                // string runs through a copy of the same steps.
                decoded[0] = new String(buffer).intern();
                char[] nextChars = "".toCharArray();
                int nextLength = nextChars.length;
                int nextIndex = 0;
                int nextLimit = nextLength;
                char[] nextBuffer = nextChars;
                int nextState;

                if (nextLength == 1)
                {
                    nextState = 0;
                }
                else
                {
                    nextState = 1;
                }

                while (true)
                {
                    if (nextState == 0)
                    {
                        char[] target = nextBuffer;
                        int position = nextIndex;

                        while (true)
                        {
                            char current = target[position];
                            char key;

                            switch (nextIndex % 5)
                            {
                                case 0:
                                    key = 'C';
                                    break;

                                case 1:
                                    key = 'D';
                                    break;

                                case 2:
                                    key = 'u';
                                    break;

                                case 3:
                                    key = 'k';
                                    break;

                                default:
                                    key = '`';
                                    break;
                            }

                            target[position] = (char)(current ^ key);
                            nextIndex++;

                            if (nextLimit != 0)
                            {
                                break;
                            }

                            target = nextBuffer;
                            position = nextLimit;
                        }

                        nextState = 1;
                        continue;
                    }

                    if (nextLimit <= nextIndex)
                    {
                        decoded[1] = new String(nextBuffer).intern();
                        // The array is published to messages only after both entries are set.
                        messages = decoded;
                        break;
                    }

                    nextState = 0;
                }

                break;
            }

            state = 0;
        }
    }

    /**
     * Passes all four arguments to the base class unchanged; this class adds no state of its own
     * at construction.
     */
    public PathOptimizer(SampleProvider provider, FitContext endState, Vector overlapBridge, String pairingMode)
    {
        super(provider, endState, overlapBridge, pairingMode);
    }

    /**
     * Takes endState.layout.pairs as results. For each pair point it samples the provider at (x,
     * y), converts the sample with Coordinates.matrixToSegments and appends the result to history,
     * so history entry i belongs to results entry i. When checks are on, any pair count other than
     * two makes it return before sampling, adding nothing to history.
     */
    @Override
    public void setup(SampleProvider provider, FitContext endState, Vector tuneConditions, String startStates)
    {
        // skipChecks is a static ModelBase flag read once per call; the notes in this class
        // describe the path taken when it is false.
        boolean skip = ModelBase.skipChecks;
        this.results = endState.layout.pairs;
        int size = this.results.size();

        if (!skip)
        {
            if (size != 2)
            {
                return;
            }

            // Resetting size to 0 starts the loop at the first pair. When checks are off, index
            // starts at results.size(), so the loop body does not run.
            size = 0;
        }

        int index = size;

        while (index < this.results.size())
        {
            Point point = (Point)this.results.get(index);
            Matrix matrix = Coordinates.matrixToSegments(provider.sample(point.x, point.y));
            // tuneConditions is read at the same index, so it needs at least as many entries as
            // results, each castable to ViewState, or the cast throws.
            ViewState viewState = (ViewState)tuneConditions.get(index);
            this.history.addElement(matrix);
            index++;

            if (skip)
            {
                break;
            }
        }
    }

    /**
     * Tunes each stored pair on its own. Pair 0 gets a PrimaryModel then a SecondaryModel, and
     * pair 1 gets the two types swapped. Each pair runs rounds of optimizePair until the error
     * drops below tolerance, stops changing, or maxIterations rounds pass. Pairs at index 2 or
     * later match neither branch and get no rounds. A null history prints messages[1] and returns
     * before resetTolerances.
     */
    @Override
    public void iterate()
    {
        boolean skip = ModelBase.skipChecks;
        PathOptimizer optimizer = this;

        if (!skip)
        {
            if (optimizer.history == null)
            {
                try
                {
                    // The exception is thrown and caught at once only to print a stack trace; the
                    // caller sees a plain return.
                    throw new Exception(messages[1]);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    return;
                }
            }

            optimizer = this;
        }

        // Tolerances are reset once per call, before any pair, while resetSteps runs before every
        // round.
        optimizer.resetTolerances();
        int pairIndex = 0;

        // Each pass rereads pairIndex and history.size(). The unlabeled break after a pair comes
        // back here, and the return below runs once pairIndex reaches the size.
        while (true)
        {
            int current = pairIndex;
            int limit = this.history.size();

            pairLoop:
            while (true)
            {
                if (current < limit)
                {
                    int converged = 0;
                    int iteration = 0;
                    Point point = (Point)this.results.get(pairIndex);
                    Matrix matrix = (Matrix)this.history.get(pairIndex);
                    int order = pairIndex;

                    orderCheck:
                    {
                        if (!skip)
                        {
                            if (order == 0)
                            {
                                // The pair point's x and y, each minus 200, pick the view states
                                // from points. The blocks taken at row 0 and at row 2 of the
                                // stored matrix feed the first and the second model.
                                PrimaryModel first = new PrimaryModel(matrix.subMatrix(0, 2, 0, matrix.getColumnCount()), (ViewState)this.points.get(point.x - 200));
                                SecondaryModel second = new SecondaryModel(matrix.subMatrix(2, 2, 0, matrix.getColumnCount()), (ViewState)this.points.get(point.y - 200));
                                double previousError = Double.POSITIVE_INFINITY;

                                while (converged == 0)
                                {
                                    current = iteration;
                                    limit = this.maxIterations;

                                    if (skip)
                                    {
                                        continue pairLoop;
                                    }

                                    if (current >= limit)
                                    {
                                        break;
                                    }

                                    this.resetSteps();
                                    double error = this.optimizePair(first, second, pairIndex);
                                    double tolerance = this.tolerance;
                                    // A round converges when its error is below tolerance or,
                                    // failing that, when Coordinates.doublesEqual reports it equal
                                    // to the previous round's error. With tolerance 0.5, errors
                                    // 0.9 then 0.9 stop after the second round, and a first error
                                    // of 0.4 stops at once.
                                    int comparison = error < tolerance ? -1 : error == tolerance ? 0 : 1;

                                    compare:
                                    {
                                        if (!skip)
                                        {
                                            if (comparison < 0)
                                            {
                                                comparison = 1;
                                                break compare;
                                            }

                                            comparison = Coordinates.doublesEqual(previousError, error) ? 1 : 0;
                                        }

                                        if (!skip)
                                        {
                                            // This step only maps any nonzero result to 1, so
                                            // converged stays 0 or 1 for the loop test.
                                            if (comparison == 0)
                                            {
                                                comparison = 0;
                                            }
                                            else
                                            {
                                                comparison = 1;
                                            }
                                        }
                                    }

                                    converged = comparison;
                                    previousError = error;
                                    iteration++;

                                    if (skip)
                                    {
                                        break;
                                    }
                                }

                                if (!skip)
                                {
                                    // Leaving the labeled block here keeps pair 0 from also being
                                    // tested against the order-1 branch.
                                    break orderCheck;
                                }
                            }

                            order = pairIndex;
                        }

                        // Pair 1 mirrors pair 0 with the model types swapped: the SecondaryModel
                        // sits on the row-0 block and the PrimaryModel on the row-2 block.
                        if (order == 1)
                        {
                            SecondaryModel first = new SecondaryModel(matrix.subMatrix(0, 2, 0, matrix.getColumnCount()), (ViewState)this.points.get(point.x - 200));
                            PrimaryModel second = new PrimaryModel(matrix.subMatrix(2, 2, 0, matrix.getColumnCount()), (ViewState)this.points.get(point.y - 200));
                            double previousError = Double.POSITIVE_INFINITY;

                            // With checks on, this do-while ends only through its break
                            // statements, on convergence or on reaching maxIterations.
                            do
                            {
                                if (converged != 0)
                                {
                                    break;
                                }

                                current = iteration;
                                limit = this.maxIterations;

                                if (skip)
                                {
                                    continue pairLoop;
                                }

                                if (current >= limit)
                                {
                                    break;
                                }

                                this.resetSteps();
                                double error = this.optimizePair(first, second, pairIndex);
                                double tolerance = this.tolerance;
                                int comparison = error < tolerance ? -1 : error == tolerance ? 0 : 1;

                                compare:
                                {
                                    if (!skip)
                                    {
                                        if (comparison < 0)
                                        {
                                            comparison = 1;
                                            break compare;
                                        }

                                        comparison = Coordinates.doublesEqual(previousError, error) ? 1 : 0;
                                    }

                                    if (!skip)
                                    {
                                        if (comparison == 0)
                                        {
                                            comparison = 0;
                                        }
                                        else
                                        {
                                            comparison = 1;
                                        }
                                    }
                                }

                                converged = comparison;
                                previousError = error;
                                iteration++;
                            }
                            while (!skip);
                        }
                    }

                    pairIndex++;

                    if (!skip)
                    {
                        break;
                    }
                }

                return;
            }
        }
    }

    /**
     * Runs one damped least-squares update on a single pair and returns the root-mean-square
     * residual. The value comes from after the accepted step, or from before any step when no try
     * improves. It builds residuals and Jacobian from the current parameters and may drop outlier
     * points for good. It then tries steps shaped by this.step, keeps the first one that lowers
     * the error, and restores the parameters after each failed one.
     */
    private double optimizePair(ModelBase first, ModelBase second, int pairIndex)
    {
        boolean skip = ModelBase.skipChecks;
        // Refresh comes before combineProduct and computeStack, and clear after them, bracketing
        // each evaluation. The trial loop below uses commit in place of refresh.
        this.refreshPair(first, second);
        Matrix residuals = ModelUtils.combineProduct(first, second);
        Matrix jacobian = ModelUtils.computeStack(first, second);
        this.clearPair(first, second);
        double squaredSum = this.scale;
        double count = Double.POSITIVE_INFINITY;

        if (!skip)
        {
            // an infinite scale turns the outlier filter off
            outlierFilter:
            {
                if (squaredSum < count)
                {
                    // A point is an inlier when the sum of squared residuals down its column is
                    // below scale squared. For scale 2, a column with entries 1, 1, 1 sums to 3
                    // and stays, while 2, 1, 0 sums to 5 and is dropped.
                    int[] inliers = residuals.power(2.0).sumColumns().indicesBelow(Math.pow(this.scale, 2.0));
                    int length = inliers.length;
                    int columns = residuals.getColumnCount();

                    if (!skip)
                    {
                        // Filtering only happens when at least one column is dropped; when all
                        // columns stay, nothing is trimmed.
                        if (length < columns)
                        {
                            // The Jacobian's columns form three blocks, each as wide as the
                            // residual matrix, so each kept index i also keeps i + width and i +
                            // 2·width. With width 5 and inliers 0 and 3, the array becomes 0, 3,
                            // 5, 8, 10, 13.
                            int[] expanded = new int[3 * inliers.length];
                            System.arraycopy(inliers, 0, expanded, 0, inliers.length);
                            int secondOffset = inliers.length;
                            int thirdOffset = secondOffset + inliers.length;
                            int position = 0;

                            while (true)
                            {
                                copy:
                                {
                                    if (position < inliers.length)
                                    {
                                        expanded[secondOffset++] = inliers[position] + residuals.getColumnCount();
                                        expanded[thirdOffset++] = inliers[position] + 2 * residuals.getColumnCount();
                                        position++;

                                        if (skip)
                                        {
                                            break copy;
                                        }

                                        continue;
                                    }

                                    // All five selections use the same inlier set, so models,
                                    // residuals, Jacobian and stored history stay column-aligned.
                                    // The history change is permanent: later rounds, other calls
                                    // and finish see only the kept points.
                                    jacobian.selectColumns(expanded);
                                    residuals.selectColumns(inliers);
                                    first.keepPoints(inliers);
                                    second.keepPoints(inliers);
                                    ((Matrix)this.history.get(pairIndex)).selectColumns(inliers);
                                }

                                if (skip)
                                {
                                    break;
                                }

                                break outlierFilter;
                            }
                        }

                        length = inliers.length;
                        columns = residuals.getColumnCount();
                    }

                    // Reached only when no column was dropped. The report prints messages[0] and
                    // the fit carries on.
                    if (length > columns)
                    {
                        try
                        {
                            throw new Exception(messages[0]);
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                    }
                }
            }

            // Flattening to one row lets the residuals multiply the transposed Jacobian as a row
            // vector below. The error becomes the RMS over every entry; entries 3 and 4 give
            // sqrt(25 / 2) ≈ 3.54.
            residuals.reshape(1, residuals.getElementCount());
            squaredSum = residuals.power(2.0).sum();
            count = residuals.getElementCount();
        }

        double error = Math.sqrt(squaredSum / count);
        // The Jacobian has one row per parameter and one column per residual entry. Jacobian times
        // its transpose is therefore the square normal matrix, and residuals times the transpose
        // is the gradient row.
        Matrix transposed = jacobian.transpose();
        Matrix normal = jacobian.multiply(transposed);
        Matrix gradient = residuals.multiply(transposed);
        // damping holds one entry per parameter; initDamping fills it, and each try scales it by
        // step squared.
        Matrix damping = new Matrix(1, normal.getRowCount());
        this.initDamping(damping);
        int improved = 0;
        int iteration = 0;

        while (improved == 0 && iteration < this.maxIterations)
        {
            // Levenberg–Marquardt style: step squared times damping is added to the diagonal, so a
            // larger step gives a more damped, shorter move. For example, step 0.1 adds 0.01 times
            // each damping entry.
            Matrix inverse = normal.plusDiagonal(damping.times(Math.pow(this.step, 2.0))).transpose().inverse();
            Matrix delta = inverse;

            if (!skip)
            {
                // a null inverse ends the search
                if (delta == null && !skip)
                {
                    return error;
                }

                // delta is the gradient row times the inverse. Its negation is applied, entry by
                // entry, to the parameter slots laid out in applyStep.
                delta = gradient.multiply(inverse);
            }

            // applyStep returns the ten values it overwrote, which the rejection branch needs to
            // undo the try.
            double[] saved = this.applyStep(first, second, delta.negate());
            this.commit(first, second);
            Matrix updated = ModelUtils.combineProduct(first, second);
            this.clearPair(first, second);
            // The trial error divides by the entry count of the possibly filtered residuals, so it
            // is measured on the same points as error.
            double newError = Math.sqrt(updated.power(2.0).sum() / residuals.getElementCount());
            int comparison = newError < error ? -1 : newError == error ? 0 : 1;

            if (!skip)
            {
                comparison = comparison < 0 ? 1 : 0;
            }

            improved = comparison;

            if (!skip)
            {
                // An accepted step divides step by factor, which lowers damping for the next call,
                // and ends the loop. A rejected one multiplies step by factor and undoes the
                // parameters. With factor 10, step 1 becomes 0.1 after success or 10 after
                // failure.
                if (improved != 0)
                {
                    this.step /= this.factor;
                    error = newError;

                    if (skip)
                    {
                        this.step *= this.factor;
                        this.restoreParameters(first, second, saved);
                    }
                }
                else
                {
                    this.step *= this.factor;
                    this.restoreParameters(first, second, saved);
                }
            }
            else
            {
                this.restoreParameters(first, second, saved);
            }

            iteration++;

            if (skip)
            {
                break;
            }
        }

        // Returns the accepted error, or the starting error if all maxIterations tries failed.
        return error;
    }

    /**
     * Tunes all pairs together in one parameter vector of length 3·pairs + 4. Entries 0..3 are
     * shared, and first model i owns slots 3i+4..3i+6. Second model i uses 3i+7..3i+9, which are
     * first model i+1's slots, and the last second model wraps to slot 4. Each round rebuilds the
     * stacked residuals and Jacobian, filters outliers per pair, and tries damped steps. Rounds
     * end when the error is below tolerance and improved by less than epsilon, after maxIterations
     * rounds, or when a round's search reaches maxIterations tries.
     */
    @Override
    public void finish()
    {
        boolean skip = ModelBase.skipChecks;
        PathOptimizer optimizer = this;

        if (!skip)
        {
            if (optimizer.history == null)
            {
                try
                {
                    throw new Exception(messages[0]);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    return;
                }
            }

            optimizer = this;
        }

        optimizer.resetTolerances();
        int converged = 0;
        int iteration = 0;
        // Models are built once and reused by every round, so parameter changes carry over from
        // round to round.
        ModelBase[] firstModels = new ModelBase[this.history.size()];
        ModelBase[] secondModels = new ModelBase[this.history.size()];
        int pairIndex = 0;

        while (pairIndex < this.history.size())
        {
            Point point = (Point)this.results.get(pairIndex);
            Matrix matrix = (Matrix)this.history.get(pairIndex);
            int order = pairIndex;

            orderCheck:
            {
                if (!skip)
                {
                    if (order == 0)
                    {
                        // The model choice matches iterate: pair 0 puts the PrimaryModel first and
                        // pair 1 the SecondaryModel first. Pairs from index 2 on leave their array
                        // entries null.
                        firstModels[pairIndex] = new PrimaryModel(matrix.subMatrix(0, 2, 0, matrix.getColumnCount()), (ViewState)this.points.get(point.x - 200));
                        secondModels[pairIndex] = new SecondaryModel(matrix.subMatrix(2, 2, 0, matrix.getColumnCount()), (ViewState)this.points.get(point.y - 200));

                        if (!skip)
                        {
                            break orderCheck;
                        }
                    }

                    order = pairIndex;
                }

                if (order == 1)
                {
                    firstModels[pairIndex] = new SecondaryModel(matrix.subMatrix(0, 2, 0, matrix.getColumnCount()), (ViewState)this.points.get(point.x - 200));
                    secondModels[pairIndex] = new PrimaryModel(matrix.subMatrix(2, 2, 0, matrix.getColumnCount()), (ViewState)this.points.get(point.y - 200));
                }
            }

            pairIndex++;

            if (skip)
            {
                break;
            }
        }

        // Starting at infinity means the first round's gain can never be below epsilon, so at
        // least two rounds run before convergence can be declared.
        double previousError = Double.POSITIVE_INFINITY;

        outer:
        while (true)
        {
            // converged is reread on each pass of outer, so once a round sets it to 1 the rounds
            // loop is skipped and the return below ends finish.
            int state = converged;

            rounds:
            while (state == 0)
            {
                int counter = iteration;

                if (!skip)
                {
                    // iteration counts rounds; reaching maxIterations ends finish with no further
                    // work.
                    if (counter >= this.maxIterations)
                    {
                        return;
                    }

                    this.resetSteps();
                    counter = 0;
                }

                // totalColumns is recounted each round, because filtering in the previous round
                // may have shrunk the stored matrices.
                int totalColumns = counter;
                int countIndex = 0;

                while (countIndex < this.history.size())
                {
                    totalColumns += ((Matrix)this.history.get(countIndex)).getColumnCount();
                    countIndex++;

                    if (skip)
                    {
                        continue outer;
                    }
                }

                // Sized for 3·pairs + 4 parameters and three entries per stored column. Two pairs
                // of 10 and 8 columns give 10 rows by 54 columns, trimmed later if points are
                // dropped.
                Matrix jacobian = new Matrix(3 * this.history.size() + 4, 3 * totalColumns);
                Matrix residuals = new Matrix(1, 3 * totalColumns);
                int column = 0;
                int index = 0;

                while (index < this.history.size())
                {
                    this.refreshPair(firstModels[index], secondModels[index]);
                    Matrix pairResiduals = ModelUtils.combineProduct(firstModels[index], secondModels[index]);
                    Matrix pairJacobian = ModelUtils.computeStack(firstModels[index], secondModels[index]);
                    this.clearPair(firstModels[index], secondModels[index]);
                    double scale = this.scale;
                    // state is -1 for a finite scale, which turns the outlier filter on, and 0 for
                    // an infinite scale, which turns it off.
                    state = scale < Double.POSITIVE_INFINITY ? -1 : scale == Double.POSITIVE_INFINITY ? 0 : 1;

                    if (skip)
                    {
                        continue rounds;
                    }

                    placement:
                    {
                        int bound;

                        filtered:
                        {
                            if (!skip)
                            {
                                outlierFilter:
                                {
                                    if (state < 0)
                                    {
                                        int pairNumber = index;

                                        if (!skip)
                                        {
                                            if (pairNumber == 2)
                                            {
                                                pairNumber = 0;
                                            }
                                        }

                                        // Uses the same inlier test and index expansion as
                                        // optimizePair, but for this pair only, and trims this
                                        // pair's history matrix for later rounds.
                                        int[] inliers = pairResiduals.power(2.0).sumColumns().indicesBelow(Math.pow(this.scale, 2.0));
                                        state = inliers.length;
                                        bound = pairResiduals.getColumnCount();

                                        if (!skip)
                                        {
                                            if (state < bound)
                                            {
                                                int[] expanded = new int[3 * inliers.length];
                                                System.arraycopy(inliers, 0, expanded, 0, inliers.length);
                                                int secondOffset = inliers.length;
                                                int thirdOffset = secondOffset + inliers.length;
                                                int position = 0;

                                                while (true)
                                                {
                                                    copy:
                                                    {
                                                        if (position < inliers.length)
                                                        {
                                                            expanded[secondOffset++] = inliers[position] + pairResiduals.getColumnCount();
                                                            expanded[thirdOffset++] = inliers[position] + 2 * pairResiduals.getColumnCount();
                                                            position++;

                                                            if (skip)
                                                            {
                                                                break copy;
                                                            }

                                                            continue;
                                                        }

                                                        pairJacobian.selectColumns(expanded);
                                                        pairResiduals.selectColumns(inliers);
                                                        firstModels[index].keepPoints(inliers);
                                                        secondModels[index].keepPoints(inliers);
                                                        ((Matrix)this.history.get(index)).selectColumns(inliers);
                                                    }

                                                    if (skip)
                                                    {
                                                        break;
                                                    }

                                                    break outlierFilter;
                                                }
                                            }

                                            // When no column was dropped, the inlier count is
                                            // checked against the width of the combined residual
                                            // row, which is three times the total column count.
                                            state = inliers.length;
                                            bound = residuals.getColumnCount();
                                        }

                                        if (skip)
                                        {
                                            break filtered;
                                        }

                                        if (state > bound)
                                        {
                                            try
                                            {
                                                throw new Exception(messages[0]);
                                            }
                                            catch (Exception exception)
                                            {
                                                exception.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                // Each pair's residuals are flattened and written at the running
                                // column offset, so the pair blocks sit side by side in one row.
                                pairResiduals.reshape(1, pairResiduals.getElementCount());
                                residuals.setBlock(0, column, pairResiduals);

                                if (skip)
                                {
                                    jacobian.setBlock(3 * index + 4, column, pairJacobian.subMatrix(4, 6, 0, pairJacobian.getColumnCount()));
                                    break placement;
                                }

                                // state becomes the last pair index and bound the current index,
                                // so the test below selects the last pair.
                                state = this.history.size() - 1;
                            }

                            bound = index;
                        }

                        // the last pair shares parameters 4..6 with the first model
                        if (state == bound)
                        {
                            // Jacobian rows 0..3 always go to the shared entries. For the last
                            // pair, rows 4..6 go to its first model's slot and rows 7..9 go to
                            // slot 4. With two pairs, pair 1's rows 4..6 land at 7..9 and its rows
                            // 7..9 land at 4..6.
                            jacobian.setBlock(0, column, pairJacobian.subMatrix(0, 4, 0, pairJacobian.getColumnCount()));
                            jacobian.setBlock(3 * index + 4, column, pairJacobian.subMatrix(4, 3, 0, pairJacobian.getColumnCount()));
                            jacobian.setBlock(4, column, pairJacobian.subMatrix(7, 3, 0, pairJacobian.getColumnCount()));

                            if (skip)
                            {
                                jacobian.setBlock(0, column, pairJacobian.subMatrix(0, 4, 0, pairJacobian.getColumnCount()));
                                jacobian.setBlock(3 * index + 4, column, pairJacobian.subMatrix(4, 6, 0, pairJacobian.getColumnCount()));
                            }
                        }
                        else
                        {
                            // Other pairs copy rows 4..9 into slots 3i+4..3i+9 as one block. For
                            // pair 0 of two, that is rows 4..9, whose upper half is also pair 1's
                            // first-model slot.
                            jacobian.setBlock(0, column, pairJacobian.subMatrix(0, 4, 0, pairJacobian.getColumnCount()));
                            jacobian.setBlock(3 * index + 4, column, pairJacobian.subMatrix(4, 6, 0, pairJacobian.getColumnCount()));
                        }
                    }

                    // column advances by the flattened width, which counts only kept entries.
                    column += pairResiduals.getColumnCount();
                    index++;

                    if (skip)
                    {
                        break;
                    }
                }

                // Trimming to column removes the space left unused by dropped points, so the error
                // and the normal equations cover only written entries.
                jacobian.resize(jacobian.getRowCount(), column);
                residuals.resize(residuals.getRowCount(), column);
                double error = Math.sqrt(residuals.power(2.0).sum() / residuals.getElementCount());
                Matrix transposed = jacobian.transpose();
                Matrix normal = jacobian.multiply(transposed);
                Matrix gradient = residuals.multiply(transposed);
                Matrix damping = new Matrix(1, normal.getRowCount());
                this.initDamping(damping);
                int improved = 0;
                int attempt = 0;
                int result;

                search:
                while (true)
                {
                    int limit;

                    exhausted:
                    {
                        singular:
                        {
                            if (improved == 0)
                            {
                                result = attempt;
                                limit = this.maxIterations;

                                if (skip)
                                {
                                    break exhausted;
                                }

                                if (result < limit)
                                {
                                    // The same damped solve as in optimizePair, here over the
                                    // joint parameter vector.
                                    Matrix inverse = normal.plusDiagonal(damping.times(Math.pow(this.step, 2.0))).transpose().inverse();
                                    Matrix delta = inverse;

                                    if (!skip)
                                    {
                                        // a null inverse ends the search
                                        if (delta == null && !skip)
                                        {
                                            // Leaves the search for the round-end checks, keeping
                                            // the error from before this try.
                                            break singular;
                                        }

                                        delta = gradient.multiply(inverse);
                                    }

                                    // applyStepAll writes one shared update to every model and the
                                    // slot updates to each model, returning the prior values for
                                    // restoreParametersAll.
                                    double[] saved = this.applyStepAll(firstModels, secondModels, delta.negate());
                                    double squaredSum = 0.0;
                                    int errorIndex = 0;

                                    // The trial error sums squared residuals over all pairs, each
                                    // evaluated after commit, and divides by column, the total
                                    // kept entry count.
                                    while (errorIndex < this.history.size())
                                    {
                                        this.commit(firstModels[errorIndex], secondModels[errorIndex]);
                                        Matrix updated = ModelUtils.combineProduct(firstModels[errorIndex], secondModels[errorIndex]);
                                        this.clearPair(firstModels[errorIndex], secondModels[errorIndex]);
                                        squaredSum += updated.power(2.0).sum();
                                        errorIndex++;

                                        if (skip)
                                        {
                                            continue search;
                                        }
                                    }

                                    double newError = Math.sqrt(squaredSum / column);
                                    int comparison = newError < error ? -1 : newError == error ? 0 : 1;

                                    if (!skip)
                                    {
                                        comparison = comparison < 0 ? 1 : 0;
                                    }

                                    improved = comparison;
                                    attempt++;

                                    if (!skip)
                                    {
                                        // Accepting divides step by factor and rejecting
                                        // multiplies it and restores every model, as in
                                        // optimizePair.
                                        if (improved != 0)
                                        {
                                            this.step /= this.factor;
                                            error = newError;

                                            if (skip)
                                            {
                                                this.step *= this.factor;
                                                this.restoreParametersAll(firstModels, secondModels, saved);
                                            }
                                        }
                                        else
                                        {
                                            this.step *= this.factor;
                                            this.restoreParametersAll(firstModels, secondModels, saved);
                                        }
                                    }
                                    else
                                    {
                                        this.restoreParametersAll(firstModels, secondModels, saved);
                                    }

                                    if (!skip)
                                    {
                                        // Re-enters the search; with improved set it falls
                                        // straight through to the checks below.
                                        continue;
                                    }
                                }
                            }
                        }

                        result = attempt;

                        if (skip)
                        {
                            break;
                        }

                        limit = this.maxIterations;
                    }

                    // Reaching maxIterations tries ends finish whether the last try failed or was
                    // accepted. With maxIterations 5, a step accepted on the fifth try still
                    // returns here.
                    if (result >= limit && !skip)
                    {
                        return;
                    }

                    double tolerance = this.tolerance;
                    // With tries to spare, result records whether this round's error is below
                    // tolerance.
                    result = error < tolerance ? -1 : error == tolerance ? 0 : 1;
                    break;
                }

                convergence:
                {
                    if (!skip)
                    {
                        // A round converges only when the error is below tolerance and fell by
                        // less than epsilon since the previous round. With tolerance 0.1 and
                        // epsilon 0.001, errors 0.0504 then 0.0500 converge, while 0.2 then 0.2
                        // keep going.
                        if (result >= 0)
                        {
                            result = 0;
                            break convergence;
                        }

                        double gain = previousError - error;
                        double epsilon = this.epsilon;
                        result = gain < epsilon ? -1 : gain == epsilon ? 0 : 1;
                    }

                    if (!skip)
                    {
                        if (result < 0)
                        {
                            result = 1;
                        }
                        else
                        {
                            result = 0;
                        }
                    }
                }

                // previousError and iteration carry over to the next round.
                converged = result;
                previousError = error;
                iteration++;

                if (skip)
                {
                    return;
                }

                continue outer;
            }

            return;
        }
    }

    /**
     * Writes slots 0..9 back in the order applyStep read them, undoing a rejected single-pair
     * step.
     */
    private void restoreParameters(ModelBase first, ModelBase second, double[] saved)
    {
        first.getParams().setOffset(saved[0]);
        first.getParams().setFov(saved[1]);
        first.getParams().setScaleX(saved[2]);
        first.getParams().setScaleY(saved[3]);
        first.getParams().setPitch(saved[4]);
        first.getParams().setRoll(saved[5]);
        first.getParams().setStartAngle(saved[6]);
        second.getParams().setPitch(saved[7]);
        second.getParams().setRoll(saved[8]);
        second.getParams().setStartAngle(saved[9]);
    }

    /**
     * Saves the first model's offset, fov, scaleX, scaleY, pitch, roll and start angle, plus the
     * second model's pitch, roll and start angle, into slots 0..9 in that order. It then adds the
     * matching delta entry to each. The second model's offset, fov and scales are left untouched.
     * The array takes its length from delta, which needs at least ten entries.
     */
    private double[] applyStep(ModelBase first, ModelBase second, Matrix delta)
    {
        double[] saved = new double[delta.getElementCount()];
        saved[0] = first.getParams().getOffset();
        saved[1] = first.getParams().getFov();
        saved[2] = first.getParams().getScaleX();
        saved[3] = first.getParams().getScaleY();
        saved[4] = first.getParams().getPitch();
        saved[5] = first.getParams().getRoll();
        saved[6] = first.getParams().getStartAngle();
        saved[7] = second.getParams().getPitch();
        saved[8] = second.getParams().getRoll();
        saved[9] = second.getParams().getStartAngle();
        first.getParams().setOffset(saved[0] + delta.get(0));
        first.getParams().setFov(saved[1] + delta.get(1));
        first.getParams().setScaleX(saved[2] + delta.get(2));
        first.getParams().setScaleY(saved[3] + delta.get(3));
        first.getParams().setPitch(saved[4] + delta.get(4));
        first.getParams().setRoll(saved[5] + delta.get(5));
        first.getParams().setStartAngle(saved[6] + delta.get(6));
        second.getParams().setPitch(saved[7] + delta.get(7));
        second.getParams().setRoll(saved[8] + delta.get(8));
        second.getParams().setStartAngle(saved[9] + delta.get(9));
        return saved;
    }

    /**
     * Applies the joint step. Entries 0..3, read from the first model of pair 0, are set on every
     * first and second model as that value plus delta, so all models leave with equal shared
     * values. Each first model i then takes slots 3i+4..3i+6, and each second model i takes
     * 3i+7..3i+9, except the last second model, which takes 4..6.
     */
    private double[] applyStepAll(ModelBase[] firstModels, ModelBase[] secondModels, Matrix delta)
    {
        boolean skip = ModelBase.skipChecks;
        double[] saved = new double[delta.getColumnCount()];
        // Only pair 0's shared values are saved, so a restore also sets every model's shared
        // entries to pair 0's values.
        saved[0] = firstModels[0].getParams().getOffset();
        saved[1] = firstModels[0].getParams().getFov();
        saved[2] = firstModels[0].getParams().getScaleX();
        saved[3] = firstModels[0].getParams().getScaleY();
        int index = 0;

        while (true)
        {
            if (index < firstModels.length)
            {
                firstModels[index].getParams().setOffset(saved[0] + delta.get(0));
                firstModels[index].getParams().setFov(saved[1] + delta.get(1));
                firstModels[index].getParams().setScaleX(saved[2] + delta.get(2));
                firstModels[index].getParams().setScaleY(saved[3] + delta.get(3));
                index++;

                if (skip)
                {
                    break;
                }

                continue;
            }

            // All four loops share index, so it is reset to 0 before each following loop.
            index = 0;
            break;
        }

        while (true)
        {
            if (index < secondModels.length)
            {
                secondModels[index].getParams().setOffset(saved[0] + delta.get(0));
                secondModels[index].getParams().setFov(saved[1] + delta.get(1));
                secondModels[index].getParams().setScaleX(saved[2] + delta.get(2));
                secondModels[index].getParams().setScaleY(saved[3] + delta.get(3));
                index++;

                if (skip)
                {
                    break;
                }

                continue;
            }

            index = 0;
            break;
        }

        while (true)
        {
            if (index < firstModels.length)
            {
                // With two pairs, first model 0 uses slots 4..6 and first model 1 uses 7..9.
                saved[3 * index + 4] = firstModels[index].getParams().getPitch();
                saved[3 * index + 5] = firstModels[index].getParams().getRoll();
                saved[3 * index + 6] = firstModels[index].getParams().getStartAngle();
                firstModels[index].getParams().setPitch(saved[3 * index + 4] + delta.get(3 * index + 4));
                firstModels[index].getParams().setRoll(saved[3 * index + 5] + delta.get(3 * index + 5));
                firstModels[index].getParams().setStartAngle(saved[3 * index + 6] + delta.get(3 * index + 6));
                index++;

                if (skip)
                {
                    break;
                }

                continue;
            }

            index = 0;
            break;
        }

        while (index < secondModels.length)
        {
            lastPair:
            {
                // the last second model shares parameters 4..6 with the first model
                if (index == secondModels.length - 1)
                {
                    // This replaces the slot-4..6 values saved from first model 0 with this
                    // model's readings, so a restore writes them to both models. Slots 3i+7..3i+9
                    // below do the same for first model i+1.
                    saved[4] = secondModels[index].getParams().getPitch();
                    saved[5] = secondModels[index].getParams().getRoll();
                    saved[6] = secondModels[index].getParams().getStartAngle();
                    secondModels[index].getParams().setPitch(saved[4] + delta.get(4));
                    secondModels[index].getParams().setRoll(saved[5] + delta.get(5));
                    secondModels[index].getParams().setStartAngle(saved[6] + delta.get(6));

                    if (!skip)
                    {
                        break lastPair;
                    }
                }

                // For two pairs, second model 0 writes slots 7..9, the slots first model 1 used.
                saved[3 * index + 7] = secondModels[index].getParams().getPitch();
                saved[3 * index + 8] = secondModels[index].getParams().getRoll();
                saved[3 * index + 9] = secondModels[index].getParams().getStartAngle();
                secondModels[index].getParams().setPitch(saved[3 * index + 7] + delta.get(3 * index + 7));
                secondModels[index].getParams().setRoll(saved[3 * index + 8] + delta.get(3 * index + 8));
                secondModels[index].getParams().setStartAngle(saved[3 * index + 9] + delta.get(3 * index + 9));
            }

            index++;

            if (skip)
            {
                break;
            }
        }

        return saved;
    }

    /**
     * Undoes applyStepAll from its saved array. Slots 0..3 go to every model, 3i+4..3i+6 to first
     * model i, and 3i+7..3i+9 to second model i, with the last second model taking 4..6. Models
     * that share a slot therefore leave with equal values.
     */
    private void restoreParametersAll(ModelBase[] firstModels, ModelBase[] secondModels, double[] saved)
    {
        boolean skip = ModelBase.skipChecks;
        int index = 0;

        while (true)
        {
            if (index < firstModels.length)
            {
                firstModels[index].getParams().setOffset(saved[0]);
                firstModels[index].getParams().setFov(saved[1]);
                firstModels[index].getParams().setScaleX(saved[2]);
                firstModels[index].getParams().setScaleY(saved[3]);
                index++;

                if (skip)
                {
                    break;
                }

                continue;
            }

            index = 0;
            break;
        }

        while (true)
        {
            if (index < secondModels.length)
            {
                secondModels[index].getParams().setOffset(saved[0]);
                secondModels[index].getParams().setFov(saved[1]);
                secondModels[index].getParams().setScaleX(saved[2]);
                secondModels[index].getParams().setScaleY(saved[3]);
                index++;

                if (skip)
                {
                    break;
                }

                continue;
            }

            index = 0;
            break;
        }

        while (true)
        {
            if (index < firstModels.length)
            {
                firstModels[index].getParams().setPitch(saved[3 * index + 4]);
                firstModels[index].getParams().setRoll(saved[3 * index + 5]);
                firstModels[index].getParams().setStartAngle(saved[3 * index + 6]);
                index++;

                if (skip)
                {
                    break;
                }

                continue;
            }

            index = 0;
            break;
        }

        while (index < secondModels.length)
        {
            if (index == secondModels.length - 1)
            {
                secondModels[index].getParams().setPitch(saved[4]);
                secondModels[index].getParams().setRoll(saved[5]);
                secondModels[index].getParams().setStartAngle(saved[6]);

                if (skip)
                {
                    secondModels[index].getParams().setPitch(saved[3 * index + 7]);
                    secondModels[index].getParams().setRoll(saved[3 * index + 8]);
                    secondModels[index].getParams().setStartAngle(saved[3 * index + 9]);
                }
            }
            else
            {
                secondModels[index].getParams().setPitch(saved[3 * index + 7]);
                secondModels[index].getParams().setRoll(saved[3 * index + 8]);
                secondModels[index].getParams().setStartAngle(saved[3 * index + 9]);
            }

            index++;

            if (skip)
            {
                break;
            }
        }
    }

    /**
     * Calls refresh on the first model, then the second, before each base evaluation of residuals
     * and Jacobian.
     */
    private void refreshPair(ModelBase first, ModelBase second)
    {
        first.refresh();
        second.refresh();
    }

    /**
     * Calls prepare on both models; the trial loops call it after applying a step and before
     * evaluating the new residuals.
     */
    private void commit(ModelBase first, ModelBase second)
    {
        first.prepare();
        second.prepare();
    }

    /**
     * Calls clear on both models; every combineProduct or computeStack evaluation in this class is
     * followed by it.
     */
    private void clearPair(ModelBase first, ModelBase second)
    {
        first.clear();
        second.clear();
    }
}
