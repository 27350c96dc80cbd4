package d.h.b.b.e.a;

import android.os.RemoteException;

public final class hv0 implements mc1 {
    public final fv0 a;
    public final n b;

    public hv0(fv0 owner, n value) {
        this.a = owner;
        this.b = value;
    }

    @Override
    public final void run() throws RemoteException {
        fv0 owner = this.a;
        n value = this.b;
        owner.c.Y0(value);
    }
}
