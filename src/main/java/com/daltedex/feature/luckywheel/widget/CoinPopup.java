/*
 * Shows one RandomCoin as a text label: its amount, or "?" for the Integer.MAX_VALUE random coin,
 * dimmed when the coin is disabled. The owner passes coin updates to onCoinChanged, which redraws
 * only when the update equals the coin this popup holds.
 */
package com.daltedex.feature.luckywheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.feature.luckywheel.R;
import com.daltedex.feature.luckywheel.random.RandomCoin;

public class CoinPopup extends FrameLayout {

    private RandomCoin coin;


    private TextView coinText;


    public CoinPopup(Context context) {
        this(context, null);
    }

    public CoinPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_coin_popup, this);
        coinText = findViewById(R.id.tv_coins);
        // The field is still null during construction, so this call returns early; the label is
        // filled by a later setCoins.
        setCoins(coin);
    }

    /**
     * The coin is stored before the view check, so getCoins returns it even when no label is bound
     * yet; a null coin leaves the old text, background and alpha in place.
     */
    public void setCoins(RandomCoin randomCoin) {
        coin = randomCoin;
        if (coinText == null) {
            return;
        }
        int coins = 0;
        if (randomCoin != null) {
            coins = randomCoin.getCoins();
            if (coins == Integer.MAX_VALUE) {
                coinText.setText("?");
            } else {
                coinText.setText(String.valueOf(coins));
            }
        } else {
            return;
        }

        coinText.setBackgroundResource(R.drawable.ic_lw_coins_big);
        // Alpha is set on both the popup and its label, so a disabled coin's text ends up at 0.7 ×
        // 0.7 = 0.49 opacity.
        setAlpha(randomCoin.isEnabled() ? 1f : 0.7f);
        coinText.setAlpha(randomCoin.isEnabled() ? 1f : 0.7f);
    }

    /**
     * Only the amounts 100, 200, 300, 400 and 500 map to a drawable; any other amount gives -1.
     */
    private int getCoinBackgroundRes(int coins) {
        int colorRes = -1;
        switch (coins) {
            case 100:
                colorRes = isCoinEnabled() ? R.drawable.coin_100_light : R.drawable.coin_100_gray;
                break;
            case 200:
                colorRes = isCoinEnabled() ? R.drawable.coin_200_light : R.drawable.coin_200_gray;
                break;
            case 300:
                colorRes = isCoinEnabled() ? R.drawable.coin_300_light : R.drawable.coin_300_gray;
                break;
            case 400:
                colorRes = isCoinEnabled() ? R.drawable.coin_400_light : R.drawable.coin_400_gray;
                break;
            case 500:
                colorRes = isCoinEnabled() ? R.drawable.coin_500_light : R.drawable.coin_500_gray;
                break;
        }
        return colorRes;
    }

    private boolean isCoinEnabled() {
        return coin != null && coin.isEnabled();
    }

    public RandomCoin getCoins() {
        return coin;
    }

    public int getCoinsOrRandom() {
        return coin == null ? 0 : coin.getCoinsOrRandom();
    }

    public void onCoinChanged(RandomCoin randomCoin) {
        if (randomCoin != null && randomCoin.equals(coin)) {
            setCoins(randomCoin);
        }
    }
}
