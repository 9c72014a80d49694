/*
 * Copies a vector of ViewParams and runs a fixed chain of solver passes over them. Each pass's
 * blocks and points go into one Residuals object, which then gets a final joint refinement. The
 * constructor fills the observations and, in mode 0, starts runOptimization at once. Every stage
 * checks isCancelled and then reports through RenderEngine.listener with a status value rising by
 * ten from 20 to 100. The static IterationState.mode picks the path: mode 0 guards the listener
 * against null and runs both convergence-solver groups and a damped final pass, while other modes
 * skip those steps.
 */
package com.ixnelix.optimize.jacobian;

import com.ixnelix.board.BoardIndex;
import com.ixnelix.board.ProgressListener2;
import com.ixnelix.board.RenderEngine;
import com.ixnelix.board.TileSource;
import com.ixnelix.board.ViewParams;

import java.util.Vector;

public class BundleOptimizer{
    /**
     * Scale for every damped pass: the second SparseBundleAdjuster joint pass, each
     * ConvergenceSolver and the second Residuals pass. Undamped passes use
     * Double.POSITIVE_INFINITY instead.
     */
    private double dampingFactor = 0.05d;
    
    /**
     * The ViewParams handed to Residuals and to every solver built in runOptimization;
     * getObservations returns this same field.
     */
    private Vector observations;
      
    
    /**
     * Put into observations in place of the current vector when isCancelled sees a pending render
     * in mode 0.
     */
    private Vector pendingObservations;

    /**
     * Reads RenderEngine.pending and IterationState.mode afresh on each call, unlike
     * runOptimization's cached mode. In mode 0 a pending render swaps in pendingObservations and
     * returns true, and no pending render returns false. Any other mode returns the pending flag
     * unchanged and leaves observations alone.
     */
    private boolean isCancelled(){
        boolean boo = RenderEngine.pending;
        if(IterationState.mode==0){
            if(boo){
                this.observations=this.pendingObservations;
                return true;
            }
            boo = false;
        }
        return boo;
    }
    
    /**
     * Leaves observations null, so getObservations returns null and runOptimization would pass
     * null to every solver.
     */
    public BundleOptimizer(){
    }

    /** Create a Bundle Optimizer.
      * @param ts the root Tile Source.
      * @param index the loaded BoardIndex
      * @param vis the view parameters.
      */
    public BundleOptimizer(TileSource ts, BoardIndex index, Vector vis){
        int mode = IterationState.mode;
        // vis.capacity() only sizes the new Vector. Each element is cast to ViewParams, so an
        // element of another type throws ClassCastException.
        observations = new Vector(vis.capacity());
        for(int i=0; i<vis.size(); ++i){            
            observations.addElement((ViewParams)(vis.get(i)));
            // Outside mode 0 the constructor returns after copying the first element and never
            // optimizes. An empty vis skips the loop, so runOptimization runs in every mode.
            if(mode!=0){
                return;
            }
        }
        // The passes run inside the constructor, so construction blocks until they finish or are
        // cancelled.
        runOptimization(ts, index);
    }


   
    
    public void runOptimization(TileSource ts, BoardIndex index){
        // Cached once, so a mode change during the run (stackJacobians6 can raise it) does not
        // switch branches here, though isCancelled sees it.
        int mode = IterationState.mode;
        ProgressListener2 gui = null;
        Residuals residuals = new Residuals(ts, index, observations, null);
        
        BundleAdjuster ba = new SparseBundleAdjuster(ts, index, observations, null);
        // Infinite scale covers the point pass and the first joint pass, until the later setScale
        // call switches this adjuster to dampingFactor.
        ba.setScale(Double.POSITIVE_INFINITY);
        ba.optimizePoints();
        // Each check follows a solver call, so a cancelled run still finishes the call in
        // progress. The early return leaves residuals partly merged and skips all later status
        // reports.
        if(isCancelled()){return;}
        
        // In mode 0 a missing listener silently skips the report. Other modes call it with no null
        // check, so RenderEngine.listener must be set there or a NullPointerException follows.
        if(mode==0){
            if(null!=RenderEngine.listener){
                gui = RenderEngine.listener;
                gui.onStatus(20, decode(""), 2);
            }
        } else {
            gui = RenderEngine.listener;
            gui.onStatus(20, decode(""), 2);
        }
        
        // run first pass.
        ba.optimizeJoint();
        if(isCancelled()){return;}
        if(mode==0){
            if(null!=RenderEngine.listener){
                gui = RenderEngine.listener;
                gui.onStatus(30, decode(""), 2);
            }
        } else {
            gui = RenderEngine.listener;
            gui.onStatus(30, decode(""), 2);
        }
        
        
        ba.setScale(dampingFactor);
        ba.optimizeJoint();        
        if(isCancelled()){return;}
        if(mode==0){
            if(null!=RenderEngine.listener){
                gui = RenderEngine.listener;
                gui.onStatus(40, decode(""), 2);
            }
        } else {
            gui = RenderEngine.listener;
            gui.onStatus(40, decode(""), 2);
        }
        
        
        
        // add the blocks and points to the global lists.
        residuals.getBlocks().addAll( ba.getBlocks() );
        residuals.getPoints().addAll(ba.getPoints());

        
        // optimize with the convergence solver
        // -----------------------------------------------------------------------------------------------------------
        int size = index.pointGroups.group200.size();
        // In mode 0, size first gates group200 and is then reloaded from group201. In any other
        // mode the group200 count gates the single block below, and group201 is never read.
        if(mode==0){
            if(size > 0){
                // A fresh ConvergenceSolver replaces ba, so the previous adjuster's blocks and
                // points must already be merged into residuals, as they are above.
                ba = new ConvergenceSolver(ts, index, observations, decode(""));
                ba.setScale(dampingFactor);
                ba.optimizePoints();
                if(isCancelled()){return;}
                if(mode==0){
                    if(null!=RenderEngine.listener){
                        gui = RenderEngine.listener;
                        gui.onStatus(50, decode(""), 2);
                    }
                } else {
                    gui = RenderEngine.listener;
                    gui.onStatus(50, decode(""), 2);
                }

                ba.optimizeJoint();
                if(isCancelled()){return;}
                if(mode==0){
                    if(null!=RenderEngine.listener){
                        gui = RenderEngine.listener;
                        gui.onStatus(60, decode(""), 2);
                    }
                } else {
                    gui = RenderEngine.listener;
                    gui.onStatus(60, decode(""), 2);
                }
                
                residuals.getBlocks().addAll( ba.getBlocks() );
                residuals.getPoints().addAll( ba.getPoints() );
               
            }
            // Reloading size makes the next block handle group201 in mode 0.
            size = index.pointGroups.group201.size();
        }
        
        // -----------------------------------------------------------------------------------------------------------
        if(size > 0){
            ba = new ConvergenceSolver(ts, index, observations, decode(""));
            ba.setScale(dampingFactor);
            ba.optimizePoints();
            if(isCancelled()){return;}
            if(mode==0){
                if(null!=RenderEngine.listener){
                    gui = RenderEngine.listener;
                    gui.onStatus(70, decode(""), 2);
                }
            } else {
                gui = RenderEngine.listener;
                gui.onStatus(70, decode(""), 2);
            }

            ba.optimizeJoint();
            if(isCancelled()){return;}
            if(mode==0){
                if(null!=RenderEngine.listener){
                    gui = RenderEngine.listener;
                    gui.onStatus(80, decode(""), 2);
                }
            } else {
                gui = RenderEngine.listener;
                gui.onStatus(80, decode(""), 2);
            }
            
            residuals.getBlocks().addAll(ba.getBlocks());
            residuals.getPoints().addAll(ba.getPoints());
        }  
        // -----------------------------------------------------------------------------------------------------------
             
        
        // do a final pass over the combined blocks and points.
        residuals.setBlocksAndPoints(residuals.getBlocks(),residuals.getPoints());
        // The final pass re-seeds residuals with the lists it has gathered and optimizes them
        // jointly at infinite scale.
        residuals.setScale(Double.POSITIVE_INFINITY);
        residuals.optimizeJoint();
        if(isCancelled()){return;}
        gui = RenderEngine.listener;
        // Only mode 0 reports 90 and runs the damped second pass, and no cancellation check
        // follows that pass.
        if(mode==0){
            if(null!=gui){
                RenderEngine.listener.onStatus(90, decode(""), 2);
            }

            // second pass with the damping factor.
            residuals.setScale(dampingFactor);
            residuals.optimizeJoint();
            gui = RenderEngine.listener;
        }
       
        // In mode 0 a null listener ends the method without the final report; other modes report
        // 100 unconditionally.
        if(mode==0){
            if(null==gui){
                return;
            }
            gui = RenderEngine.listener;
        }
        gui.onStatus(100, decode(""), 2);
    }
    
    /**
     * Returns the field itself, so callers share the Vector that was optimized, including
     * pendingObservations after a cancellation swap.
     */
    public Vector getObservations(){return observations;}

    // XOR-decodes a string literal with a five-character key.
    private static String decode(String s){
        // Character i is XORed with one of five fixed keys chosen by i % 5, so the key pattern
        // repeats every five characters and decoding twice restores the input.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        while(i < length){
            int key;
            switch(i % 5){
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
