package mobi.zendanix.sdk.billing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a finished payment across a Handler or Parcel boundary.
 */
public class PaymentMessage implements Parcelable {
    private PaymentMethod method;
    private String payCode;
    private double amount;

    public PaymentMessage(PaymentMethod method, String payCode, double amount) {
        this.method = method;
        this.payCode = payCode;
        this.amount = amount;
    }

    public PaymentMethod getMethod() {
        return method;
    }

    public String getPayCode() {
        return payCode;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("PaymentMessage{");
        sb.append("method=").append(method);
        sb.append(", payCode='").append(payCode).append('\'');
        sb.append(", amount=").append(amount);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // method must be non-null. It is written with getValue() but read back with valueOf(), so
        // the round trip holds only while getValue returns the constant's name. Write order must
        // stay method, payCode, amount.
        dest.writeString(method.getValue());
        dest.writeString(payCode);
        dest.writeDouble(amount);
    }

    public static final Creator<PaymentMessage> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newArrayOf(size);
        }

        public PaymentMessage readFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order.
            return new PaymentMessage(PaymentMethod.valueOf(in.readString()), in.readString(), in.readDouble());
        }

        public PaymentMessage[] newArrayOf(int size) {
            return new PaymentMessage[size];
        }
    };
}
