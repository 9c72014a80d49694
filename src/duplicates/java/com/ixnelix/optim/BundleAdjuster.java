/*
 * Refines camera parameters (focal, three distortion terms, yaw, pitch and roll) for pairs of
 * views by damped least squares over matched sample points. setup fills the shared history with
 * one sample matrix per matched pair, so it must run before optimizePairs or finish, which both
 * read history, results and points. optimizePairs refines each pair on its own, while finish
 * solves all pairs in one system where focal and distortion are shared and each view's rotation
 * takes three parameter rows. Each pass refreshes the models, gets residuals and a jacobian from
 * ModelUtils, can drop outlier points, solves the damped normal equations and keeps the step only
 * if the RMS error falls. A rejected step restores the saved parameters and raises the damping
 * through initialStep.
 */
package com.ixnelix.optim;

import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;
import com.ixnelix.projection.FitContext;
import com.ixnelix.projection.SampleProvider;
import com.ixnelix.projection.ViewState;

import java.awt.Point;
import java.util.Vector;

public class BundleAdjuster extends AbstractOptimizer {
   /**
    * Message for the exceptions that the guard branches create and print at once; it is set only
    * in the static initializer.
    */
   private static String errorMessage;

   /**
    * Called right after every residual or jacobian evaluation, so both models are cleared before
    * the next refresh or update.
    */
   private void commit(ModelBase first, ModelBase second) {
      first.clear();
      second.clear();
   }

   public BundleAdjuster(SampleProvider provider, FitContext context, Vector views, String name) {
      super(provider, context, views, name);
   }

   /**
    * Undoes a step from the array form of applyStep, so the two must keep the same slot layout:
    * slots 0–3 hold the shared focal and distortion values, and three rotation slots per view
    * start at 4. First models use 3·index+4, and second models use 3·index+7, which is the slot of
    * the next pair's first model.
    */
   private void restoreParameters(ModelBase[] firstModels, ModelBase[] secondModels, double[] saved) {
      for(int index = 0; index < firstModels.length; ++index) {
         firstModels[index].getParams().setFocal(saved[0]);
         firstModels[index].getParams().setDistortionA(saved[1]);
         firstModels[index].getParams().setDistortionB(saved[2]);
         firstModels[index].getParams().setDistortionC(saved[3]);
      }

      for(int index = 0; index < secondModels.length; ++index) {
         secondModels[index].getParams().setFocal(saved[0]);
         secondModels[index].getParams().setDistortionA(saved[1]);
         secondModels[index].getParams().setDistortionB(saved[2]);
         secondModels[index].getParams().setDistortionC(saved[3]);
      }

      for(int index = 0; index < firstModels.length; ++index) {
         firstModels[index].getParams().setYaw(saved[3 * index + 4]);
         firstModels[index].getParams().setPitch(saved[3 * index + 5]);
         firstModels[index].getParams().setRoll(saved[3 * index + 6]);
      }

      for(int index = 0; index < secondModels.length; ++index) {
         // The last pair's second model wraps round to slots 4–6, the rotation of the first pair's
         // first model.
         if (index == secondModels.length - 1) {
            secondModels[index].getParams().setYaw(saved[4]);
            secondModels[index].getParams().setPitch(saved[5]);
            secondModels[index].getParams().setRoll(saved[6]);
         } else {
            secondModels[index].getParams().setYaw(saved[3 * index + 7]);
            secondModels[index].getParams().setPitch(saved[3 * index + 8]);
            secondModels[index].getParams().setRoll(saved[3 * index + 9]);
         }
      }

   }

   /**
    * Must run before residuals and jacobian are computed from fresh parameters.
    */
   private void init(ModelBase first, ModelBase second) {
      first.refresh();
      second.refresh();
   }

   /**
    * Re-evaluates both models after applyStep has changed their parameters, before new residuals
    * are taken.
    */
   private void update(ModelBase first, ModelBase second) {
      first.update();
      second.update();
   }

   /**
    * Runs one damped least squares pass on a single pair and returns the RMS residual. That is the
    * error after the first accepted step, or the starting error if no step is accepted or the
    * damped system cannot be inverted. For example, 30 residual elements whose squares sum to 120
    * give sqrt(120/30) = 2.
    */
   private double optimizePair(ModelBase first, ModelBase second, int pairIndex) {
      this.init(first, second);
      Matrix residuals = ModelUtils.combineProduct(first, second);
      Matrix jacobian = ModelUtils.computeStack(first, second);
      this.commit(first, second);
      // Outlier rejection runs only when scale is finite. A point is kept if the sum of its
      // squared residuals is below scale squared: with scale 2, a column summing to 3 is kept and
      // one summing to 9 is dropped.
      if (this.scale < Double.POSITIVE_INFINITY) {
         int[] inliers = residuals.pow(2.0).columnSums().indicesBelow(Math.pow(this.scale, 2.0));
         if (inliers.length < residuals.getColumnCount()) {
            // each point has three jacobian columns, one per block of the point count
            int[] jacobianColumns = new int[inliers.length * 3];
            System.arraycopy(inliers, 0, jacobianColumns, 0, inliers.length);
            int middle = inliers.length;
            int last = middle + inliers.length;

            // Builds the matching jacobian columns: with 10 points and inliers {1, 4}, the array
            // becomes {1, 4, 11, 14, 21, 24}.
            for(int index = 0; index < inliers.length; ++index) {
               jacobianColumns[middle++] = inliers[index] + residuals.getColumnCount();
               jacobianColumns[last++] = inliers[index] + 2 * residuals.getColumnCount();
            }

            jacobian.selectColumns(jacobianColumns);
            residuals.selectColumns(inliers);
            // The models, and in the next statement the stored history samples, are narrowed to
            // the same inliers, so later passes and finish see only the kept points.
            first.applyIndices(inliers);
            second.applyIndices(inliers);
            ((Matrix)this.history.get(pairIndex)).selectColumns(inliers);
         } else if (inliers.length > residuals.getColumnCount()) {
            try {
               throw new Exception(errorMessage);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      // Residuals are laid out as a single row, so the error is an RMS over every element and
      // multiplying by the transposed jacobian gives the gradient.
      residuals.reshape(1, residuals.getElementCount());
      double error = Math.sqrt(residuals.pow(2.0).sum() / residuals.getElementCount());
      Matrix jacobianT = jacobian.transpose();
      Matrix normal = jacobian.multiply(jacobianT);
      Matrix gradient = residuals.multiply(jacobianT);
      // Damping weights are filled by computeStack and later scaled by initialStep squared before
      // being added to the diagonal.
      Matrix damping = new Matrix(1, normal.getRowCount());
      this.computeStack(damping);
      boolean improved = false;

      // Tries damped steps until one lowers the error or maxIterations attempts have been made.
      for(int iteration = 0; !improved && iteration < this.maxIterations; ++iteration) {
         Matrix inverse = normal.plusDiagonal(damping.times(Math.pow(this.initialStep, 2.0))).transpose().inverse();
         // A null inverse means the damped system could not be inverted; the pair keeps its
         // current parameters and error.
         if (inverse == null) {
            return error;
         }

         Matrix step = gradient.multiply(inverse);
         // applyStep returns the values it replaced, so a rejected step can be rolled back
         // exactly.
         double[] saved = this.applyStep(first, second, step.flatten());
         this.update(first, second);
         Matrix newResiduals = ModelUtils.combineProduct(first, second);
         this.commit(first, second);
         double newError = Math.sqrt(newResiduals.pow(2.0).sum() / residuals.getElementCount());
         improved = newError < error;
         // With quality 10, a rejection raises initialStep from 1 to 10, so the diagonal gets
         // damping·100 instead of damping·1; a later acceptance divides it back to 1.
         if (improved) {
            this.initialStep /= this.quality;
            error = newError;
         } else {
            this.initialStep *= this.quality;
            this.restoreParameters(first, second, saved);
         }
      }

      return error;
   }

   /**
    * Saves ten values and then adds the step to them in the same order: the first model's focal,
    * distortion A to C and yaw, pitch and roll, then the second model's yaw, pitch and roll. The
    * second model's focal and distortion are not changed, and the step must hold at least ten
    * elements.
    */
   private double[] applyStep(ModelBase first, ModelBase second, Matrix step) {
      double[] saved = new double[step.getElementCount()];
      saved[0] = first.getParams().getFocal();
      saved[1] = first.getParams().getDistortionA();
      saved[2] = first.getParams().getDistortionB();
      saved[3] = first.getParams().getDistortionC();
      saved[4] = first.getParams().getYaw();
      saved[5] = first.getParams().getPitch();
      saved[6] = first.getParams().getRoll();
      saved[7] = second.getParams().getYaw();
      saved[8] = second.getParams().getPitch();
      saved[9] = second.getParams().getRoll();
      first.getParams().setFocal(saved[0] + step.get(0));
      first.getParams().setDistortionA(saved[1] + step.get(1));
      first.getParams().setDistortionB(saved[2] + step.get(2));
      first.getParams().setDistortionC(saved[3] + step.get(3));
      first.getParams().setYaw(saved[4] + step.get(4));
      first.getParams().setPitch(saved[5] + step.get(5));
      first.getParams().setRoll(saved[6] + step.get(6));
      second.getParams().setYaw(saved[7] + step.get(7));
      second.getParams().setPitch(saved[8] + step.get(8));
      second.getParams().setRoll(saved[9] + step.get(9));
      return saved;
   }

   /**
    * Mirrors the pair form of applyStep slot for slot, so the two must change together.
    */
   private void restoreParameters(ModelBase first, ModelBase second, double[] saved) {
      first.getParams().setFocal(saved[0]);
      first.getParams().setDistortionA(saved[1]);
      first.getParams().setDistortionB(saved[2]);
      first.getParams().setDistortionC(saved[3]);
      first.getParams().setYaw(saved[4]);
      first.getParams().setPitch(saved[5]);
      first.getParams().setRoll(saved[6]);
      second.getParams().setYaw(saved[7]);
      second.getParams().setPitch(saved[8]);
      second.getParams().setRoll(saved[9]);
   }

   /**
    * Shared focal and distortion are read from the first pair's first model, shifted by step slots
    * 0–3 and written to every model. Each view's rotation is then saved and shifted in its own
    * three slots.
    */
   private double[] applyStep(ModelBase[] firstModels, ModelBase[] secondModels, Matrix step) {
      double[] saved = new double[step.getColumnCount()];
      saved[0] = firstModels[0].getParams().getFocal();
      saved[1] = firstModels[0].getParams().getDistortionA();
      saved[2] = firstModels[0].getParams().getDistortionB();
      saved[3] = firstModels[0].getParams().getDistortionC();

      for(int index = 0; index < firstModels.length; ++index) {
         firstModels[index].getParams().setFocal(saved[0] + step.get(0));
         firstModels[index].getParams().setDistortionA(saved[1] + step.get(1));
         firstModels[index].getParams().setDistortionB(saved[2] + step.get(2));
         firstModels[index].getParams().setDistortionC(saved[3] + step.get(3));
      }

      for(int index = 0; index < secondModels.length; ++index) {
         secondModels[index].getParams().setFocal(saved[0] + step.get(0));
         secondModels[index].getParams().setDistortionA(saved[1] + step.get(1));
         secondModels[index].getParams().setDistortionB(saved[2] + step.get(2));
         secondModels[index].getParams().setDistortionC(saved[3] + step.get(3));
      }

      for(int index = 0; index < firstModels.length; ++index) {
         saved[3 * index + 4] = firstModels[index].getParams().getYaw();
         saved[3 * index + 5] = firstModels[index].getParams().getPitch();
         saved[3 * index + 6] = firstModels[index].getParams().getRoll();
         firstModels[index].getParams().setYaw(saved[3 * index + 4] + step.get(3 * index + 4));
         firstModels[index].getParams().setPitch(saved[3 * index + 5] + step.get(3 * index + 5));
         firstModels[index].getParams().setRoll(saved[3 * index + 6] + step.get(3 * index + 6));
      }

      for(int index = 0; index < secondModels.length; ++index) {
         if (index == secondModels.length - 1) {
            saved[4] = secondModels[index].getParams().getYaw();
            saved[5] = secondModels[index].getParams().getPitch();
            saved[6] = secondModels[index].getParams().getRoll();
            secondModels[index].getParams().setYaw(saved[4] + step.get(4));
            secondModels[index].getParams().setPitch(saved[5] + step.get(5));
            secondModels[index].getParams().setRoll(saved[6] + step.get(6));
         } else {
            saved[3 * index + 7] = secondModels[index].getParams().getYaw();
            saved[3 * index + 8] = secondModels[index].getParams().getPitch();
            saved[3 * index + 9] = secondModels[index].getParams().getRoll();
            secondModels[index].getParams().setYaw(saved[3 * index + 7] + step.get(3 * index + 7));
            secondModels[index].getParams().setPitch(saved[3 * index + 8] + step.get(3 * index + 8));
            secondModels[index].getParams().setRoll(saved[3 * index + 9] + step.get(3 * index + 9));
         }
      }

      return saved;
   }

   /**
    * Reads the matched pairs from the context and samples points for each through the provider,
    * appending one matrix per pair to history. A null sample ends setup early, leaving history
    * with only the pairs before it. With exactly two views and two pairs, each matrix is first
    * updated from its row 0 offset by that view's position.
    */
   @Override
   public void setup(SampleProvider provider, FitContext context, Vector views, String name) {
      this.results = context.matches.pairs;
      if (views.size() == 2 && this.results.size() == 2) {
         for(int index = 0; index < this.results.size(); ++index) {
            Point point = (Point)this.results.get(index);
            Matrix samples = Coordinates.matrixToSegments(provider.sample(point.x, point.y));
            if (samples == null) {
               return;
            }

            ViewState view = (ViewState)views.get(index);
            samples.updateFrom(samples.getRow(0).offsetBy(view.getPosition().toMatrix()));
            this.history.addElement(samples);
         }

         return;
      }

      for(int index = 0; index < this.results.size(); ++index) {
         Point point = (Point)this.results.get(index);
         Matrix samples = Coordinates.matrixToSegments(provider.sample(point.x, point.y));
         if (samples == null) {
            return;
         }

         this.history.addElement(samples);
      }

   }

   /**
    * Refines every non-null pair on its own. Rows 0–1 of the samples feed the first model and rows
    * 2–3 the second. The views are looked up with point.x − 1 and point.y − 1, so the pair indices
    * count from one.
    */
   @Override
   public void optimizePairs() {
      // A null history prints a stack trace and returns; an empty history returns without work.
      if (this.history == null) {
         try {
            throw new Exception(errorMessage);
         } catch (Exception e) {
            e.printStackTrace();
            return;
         }
      }

      if (this.history.size() == 0) {
         return;
      }

      this.resetTolerances();

      for(int pair = 0; pair < this.history.size(); ++pair) {
         if (this.history.get(pair) != null) {
            boolean converged = false;
            int iteration = 0;
            Point point = (Point)this.results.get(pair);
            Matrix samples = (Matrix)this.history.get(pair);
            PoseModelTwo first = new PoseModelTwo(samples.getSubMatrix(0, 2, 0, samples.getColumnCount()), (ViewState)this.points.get(point.x - 1));
            PoseModelTwo second = new PoseModelTwo(samples.getSubMatrix(2, 2, 0, samples.getColumnCount()), (ViewState)this.points.get(point.y - 1));
            double previousError = Double.POSITIVE_INFINITY;

            // Stops when the error falls below tolerance, when it equals the previous pass's
            // error, or after maxIterations passes.
            while(!converged && iteration < this.maxIterations) {
               // Steps are reset before each pass, so every call to optimizePair starts from the
               // reset state.
               this.resetSteps();
               double error = this.optimizePair(first, second, pair);
               converged = error < this.tolerance || Coordinates.doublesEqual(previousError, error);
               previousError = error;
               ++iteration;
            }
         }
      }

   }

   /**
    * Jointly refines all pairs: four shared rows for focal and distortion, then three rotation
    * rows per view. It returns early if the outer loop reaches maxIterations or if one inner
    * search uses up all its attempts. Otherwise it ends once convergence is reached.
    */
   @Override
   public void finish() {
      if (this.history == null) {
         try {
            throw new Exception(errorMessage);
         } catch (Exception e) {
            e.printStackTrace();
            return;
         }
      }

      if (this.history.size() == 0) {
         return;
      }

      this.resetTolerances();
      boolean converged = false;
      int iteration = 0;
      // Model arrays share history's indexing, so slot p always belongs to pair p.
      ModelBase[] firstModels = new ModelBase[this.history.size()];
      ModelBase[] secondModels = new ModelBase[this.history.size()];

      for(int index = 0; index < this.history.size(); ++index) {
         if (this.history.get(index) != null) {
            Point point = (Point)this.results.get(index);
            Matrix samples = (Matrix)this.history.get(index);
            firstModels[index] = new PoseModelTwo(samples.getSubMatrix(0, 2, 0, samples.getColumnCount()), (ViewState)this.points.get(point.x - 1));
            secondModels[index] = new PoseModelTwo(samples.getSubMatrix(2, 2, 0, samples.getColumnCount()), (ViewState)this.points.get(point.y - 1));
         }
      }

      double previousError = Double.POSITIVE_INFINITY;

      while(!converged) {
         if (iteration >= this.maxIterations) {
            return;
         }

         this.resetSteps();
         int pointCount = 0;

         for(int index = 0; index < this.history.size(); ++index) {
            pointCount += ((Matrix)this.history.get(index)).getColumnCount();
         }

         // Sized for the worst case before outlier removal. For example, two pairs with 5 and 7
         // points give 3·2+4 = 10 parameter rows and 3·12 = 36 columns; unused columns are trimmed
         // later.
         Matrix jacobian = new Matrix(3 * this.history.size() + 4, 3 * pointCount);
         Matrix residuals = new Matrix(1, 3 * pointCount);
         int column = 0;

         for(int pair = 0; pair < this.history.size(); ++pair) {
            this.init(firstModels[pair], secondModels[pair]);
            Matrix pairResiduals = ModelUtils.combineProduct(firstModels[pair], secondModels[pair]);
            Matrix pairJacobian = ModelUtils.computeStack(firstModels[pair], secondModels[pair]);
            this.commit(firstModels[pair], secondModels[pair]);
            if (this.scale < Double.POSITIVE_INFINITY) {
               int[] inliers = pairResiduals.pow(2.0).columnSums().indicesBelow(Math.pow(this.scale, 2.0));
               if (inliers.length < pairResiduals.getColumnCount()) {
                  int[] jacobianColumns = new int[inliers.length * 3];
                  System.arraycopy(inliers, 0, jacobianColumns, 0, inliers.length);
                  int middle = inliers.length;
                  int last = middle + inliers.length;

                  for(int index = 0; index < inliers.length; ++index) {
                     jacobianColumns[middle++] = inliers[index] + pairResiduals.getColumnCount();
                     jacobianColumns[last++] = inliers[index] + 2 * pairResiduals.getColumnCount();
                  }

                  pairJacobian.selectColumns(jacobianColumns);
                  pairResiduals.selectColumns(inliers);
                  firstModels[pair].applyIndices(inliers);
                  secondModels[pair].applyIndices(inliers);
                  ((Matrix)this.history.get(pair)).selectColumns(inliers);
               } else if (inliers.length > residuals.getColumnCount()) {
                  try {
                     throw new Exception(errorMessage);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }

            pairResiduals.reshape(1, pairResiduals.getElementCount());
            // Each pair's residuals go next to the previous ones; column is the next free column
            // and ends as the total kept count.
            residuals.setSubMatrix(0, column, pairResiduals);
            if (pair == this.history.size() - 1) {
               // the second view of the last pair uses the first view's rotation rows
               jacobian.setSubMatrix(0, column, pairJacobian.getSubMatrix(0, 4, 0, pairJacobian.getColumnCount()));
               jacobian.setSubMatrix(3 * pair + 4, column, pairJacobian.getSubMatrix(4, 3, 0, pairJacobian.getColumnCount()));
               jacobian.setSubMatrix(4, column, pairJacobian.getSubMatrix(7, 3, 0, pairJacobian.getColumnCount()));
            } else {
               // Rows 4–9 of the pair jacobian go to rows 3·pair+4 onward. The second view's three
               // rows therefore land on the next pair's first-view rows: pair 0 fills rows 4–9,
               // and pair 1's first view also uses rows 7–9.
               jacobian.setSubMatrix(0, column, pairJacobian.getSubMatrix(0, 4, 0, pairJacobian.getColumnCount()));
               jacobian.setSubMatrix(3 * pair + 4, column, pairJacobian.getSubMatrix(4, 6, 0, pairJacobian.getColumnCount()));
            }

            column += pairResiduals.getColumnCount();
         }

         // Trimming to column drops the space left empty by rejected outliers, so the error and
         // normal matrix cover only kept points.
         jacobian.resize(jacobian.getRowCount(), column);
         residuals.resize(residuals.getRowCount(), column);
         double error = Math.sqrt(residuals.pow(2.0).sum() / residuals.getElementCount());
         Matrix jacobianT = jacobian.transpose();
         Matrix normal = jacobian.multiply(jacobianT);
         Matrix gradient = residuals.multiply(jacobianT);
         Matrix damping = new Matrix(1, normal.getRowCount());
         this.computeStack(damping);
         boolean improved = false;
         int step = 0;

         while(!improved && step < this.maxIterations) {
            // Same damped solve as for a single pair. A null inverse ends the search without
            // applying a step, and the error stays at the value from before the search.
            Matrix inverse = normal.plusDiagonal(damping.times(Math.pow(this.initialStep, 2.0))).transpose().inverse();
            if (inverse == null) {
               break;
            }

            Matrix delta = gradient.multiply(inverse);
            double[] saved = this.applyStep(firstModels, secondModels, delta.flatten());
            double squaredSum = 0.0;

            // Every pair is updated and re-evaluated, and the total squared residual is summed
            // over all pairs before it is compared with the old error.
            for(int pair = 0; pair < this.history.size(); ++pair) {
               this.update(firstModels[pair], secondModels[pair]);
               Matrix newResiduals = ModelUtils.combineProduct(firstModels[pair], secondModels[pair]);
               this.commit(firstModels[pair], secondModels[pair]);
               squaredSum += newResiduals.pow(2.0).sum();
            }

            double newError = Math.sqrt(squaredSum / column);
            improved = newError < error;
            ++step;
            if (improved) {
               this.initialStep /= this.quality;
               error = newError;
            } else {
               this.initialStep *= this.quality;
               this.restoreParameters(firstModels, secondModels, saved);
            }
         }

         // Using up every attempt without an accepted step ends finish without checking
         // convergence.
         if (step >= this.maxIterations) {
            return;
         }

         // Convergence needs both a small error and a drop smaller than epsilon since the last
         // outer pass; the first pass cannot converge because previousError starts at infinity.
         converged = error < this.tolerance && previousError - error < this.epsilon;
         previousError = error;
         ++iteration;
      }

   }

   static {
      char[] chars = "".toCharArray();

      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 84;
            break;
         case 1:
            key = 26;
            break;
         case 2:
            key = 88;
            break;
         case 3:
            key = 103;
            break;
         default:
            key = 42;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      errorMessage = (new String(chars)).intern();
   }
}
