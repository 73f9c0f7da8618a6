/*
 * Callback that stops the wrapped service when told of a finish and starts it again when told of a
 * cancel.
 */
package unnamed;

public final class ServiceRunner extends FacebookAuthHelper {
   public final ServiceControl service;

   @Override
   public final void onFinish() {
      this.service.stop();
   }

   @Override
   public final void onCancel() {
      this.service.start();
   }

   public ServiceRunner(ServiceControl service) {
      super(0);
      this.service = service;
   }
}
