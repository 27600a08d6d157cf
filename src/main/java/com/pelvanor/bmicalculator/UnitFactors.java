/*
 * Factors converting spinner units to metres and kilograms, indexed by position.
 */
package com.pelvanor.bmicalculator;

public interface UnitFactors {
    float[] feetAndInchesToMeters = {0.3048f, 0.0254f};
    float[] centimetersToMeters = {0.01f};
    float[] weightUnitsToKilograms = {1f, 0.45359237f};
}
