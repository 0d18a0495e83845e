/*
 * Receives one round's figures, already wrapped as money, to draw.
 */
package uk.co.galvibex.bartabsui.rounds.mvp.views;

import uk.co.galvibex.core.classes.ClassMoney;

/**
 * One round's row: its number, how many were in it, its total and each person's share.
 */
public interface BarTabsRoundView {
    void showRound(int roundNumber, int userCount, ClassMoney total, ClassMoney each);
}
