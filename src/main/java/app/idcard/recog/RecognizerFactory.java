/*
 * Maps a TengineID to a new recognizer strategy by switching on the enum, and twelve ids have
 * their own case. Each call returns a fresh instance. Per-instance state, such as the lastResult
 * field of the strategies shown, therefore starts empty for each recognizer.
 */
package app.idcard.recog;

import app.idcard.recog.strategy.BankCardRecognizer;
import app.idcard.recog.strategy.BizLicenseRecognizer;
import app.idcard.recog.strategy.DocumentRecognizer;
import app.idcard.recog.strategy.DrivingLicenseRecognizer;
import app.idcard.recog.strategy.HkEepRecognizer;
import app.idcard.recog.strategy.IdCardRecognizer;
import app.idcard.recog.strategy.LabelRecognizer;
import app.idcard.recog.strategy.PassportRecognizer;
import app.idcard.recog.strategy.PlateRecognizer;
import app.idcard.recog.strategy.SocialCardRecognizer;
import app.idcard.recog.strategy.TicketRecognizer;
import app.idcard.recog.strategy.VehicleLicenseRecognizer;

import com.idcard.TengineID;

/**
 * 识别工厂
 */
public class RecognizerFactory {

    public Recognizer createRecognizer(TengineID id) {
        Recognizer ret;
        // Switching on a null id throws NullPointerException before any case is tried.
        switch (id) {
            case TIDBANK:
                ret = new BankCardRecognizer();
                break;

            case TIDCARD2:
                ret = new IdCardRecognizer();
                break;

            case TIDLPR:
                ret = new PlateRecognizer();
                break;

            case TIDJSZCARD:
                ret = new DrivingLicenseRecognizer();
                break;

            case TIDXSZCARD:
                ret = new VehicleLicenseRecognizer();
                break;

            case TIDTICKET:
                ret = new TicketRecognizer();
                break;

            case TIDSSCCARD:
                ret = new SocialCardRecognizer();
                break;

            case TIDPASSPORT:
                ret = new PassportRecognizer();
                break;

            case TIDBIZLIC:
                ret = new BizLicenseRecognizer();
                break;

            case TIDEEPHK:
                ret = new HkEepRecognizer();
                break;

            case TIDBQLABLE:
                ret = new LabelRecognizer();
                break;

            case TIDDOCUMENT:
                ret = new DocumentRecognizer();
                break;

            // Any engine id without its own case gets a BankCardRecognizer, so an unmapped id
            // still gets bank-card field reading rather than an error.
            default:
                ret = new BankCardRecognizer();
                break;
        }
        return ret;
    }
}
